package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Stand-in for AndroidX's permission-request contract under the name the screens use: asks for one
 * permission and answers whether it was granted, handing on to ActivityResultContracts.RequestPermission.
 */
public final class ResultContract extends ActivityResultContract<String, Boolean> {
    private final ActivityResultContracts.RequestPermission requestPermission =
            new ActivityResultContracts.RequestPermission();

    /** @param variant the contract variant the callers pass; 0 is the single-permission request. */
    public ResultContract(int variant) {
    }

    @Override
    public Intent createIntent(Context context, String permission) {
        return requestPermission.createIntent(context, permission);
    }

    @Override
    public SynchronousResult<Boolean> getSynchronousResult(Context context, String permission) {
        return requestPermission.getSynchronousResult(context, permission);
    }

    @Override
    public Boolean parseResult(int resultCode, Intent intent) {
        return requestPermission.parseResult(resultCode, intent);
    }
}
