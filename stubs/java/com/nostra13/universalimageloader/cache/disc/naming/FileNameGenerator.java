/*
 * Stand-in for Universal Image Loader (the app calls a fork of it: customDispenserStatus is in no
 * published version), written from the app's calls:  names a cached file after its URI.
 */
package com.nostra13.universalimageloader.cache.disc.naming;

public interface FileNameGenerator {
    String generate(String imageUri);
}
