package com.calbedor.mainlib.business.ui.login.bean;

import java.io.Serializable;

/**
 * The signed-in owner kept by the application (deprecated there; the user module holds the user).
 */
public class OwnerEntity implements Serializable {
}
