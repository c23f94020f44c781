/*
 * Declares an empty class with no fields or methods.
 */
package com.miravex.autohome.util;

public class PerLoadPlugins {
}
