package com.calbedor.mainlib.business.camera;

/**
 * What a page asks of the camera when it opens it to take a picture (the JS bridge's
 * selectImageFromOpenCamera); the pages here ask nothing beyond a picture.
 */
public class CameraEntity {
}
