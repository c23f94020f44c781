/*
 * Stand-in for Universal Image Loader (the app calls a fork of it: customDispenserStatus is in no
 * published version), written from the app's calls:  the order queued loads run in.
 */
package com.nostra13.universalimageloader.core.assist;

public enum QueueProcessingType {
    FIFO, LIFO
}
