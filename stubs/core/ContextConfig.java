package core;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.LinkedHashMap;

/** Stand-in for CameraX's configuration: the device's cameras, read from the framework CameraManager. */
public final class ContextConfig {
    public final CameraRepository repository;

    public ContextConfig(Context context) {
        repository = new CameraRepository(context.getApplicationContext());
    }

    public static final class CameraRepository {
        private final Context context;

        CameraRepository(Context context) {
            this.context = context;
        }

        /** Each camera id with its lens facing (0 front, 1 back), in the framework's order. */
        public LinkedHashMap<String, Integer> getCameras() {
            LinkedHashMap<String, Integer> cameras = new LinkedHashMap<>();
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                for (String id : manager.getCameraIdList()) {
                    // An external camera gives 2, the framework's LENS_FACING_EXTERNAL value.
                    cameras.put(id, manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING));
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
            return cameras;
        }
    }
}
