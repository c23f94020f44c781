/*
 * Thread subclass that adds nothing, so started alone it does no work.
 */
package com.miravex.autohome.util;

public class PerLoadPluginsThread extends Thread {
}
