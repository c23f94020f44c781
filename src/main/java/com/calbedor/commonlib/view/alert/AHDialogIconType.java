/*
 * Source-only marker annotation with no members; nothing references it here.
 */
package com.calbedor.commonlib.view.alert;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AHDialogIconType
{
}
