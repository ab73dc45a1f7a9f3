package com.google.android.gms.internal.consent_sdk;

/** Stand-in for the consent SDK's form type (the SDK is not served); only a field's type. */
public final class zzl {
}
