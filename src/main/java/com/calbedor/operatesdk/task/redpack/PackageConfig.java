/*
 * Declares an empty class with no fields or methods.
 */
package com.calbedor.operatesdk.task.redpack;

public class PackageConfig {
}
