package com.calbedor.gcbcommon.core;

/**
 * The business dialogs (priority {@link com.calbedor.gcbcommon.base.Constant#BUSINESS_DIALOG})
 * shown beside the red packets; the helper holds one but shows none yet.
 */
public class BusinessDialogCore {
}
