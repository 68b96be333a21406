/*
 * Implements every `CameraListener` callback with an empty body, so a listener can override only
 * the events it cares about. The class is abstract even though it declares no abstract methods, so
 * callers must subclass it, often as an anonymous class.
 */
package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.preview.PreviewParameter;
import com.webank.mbank.wecamera.view.CameraView;

/**
 * auto empty impl listener
 *
 */

public abstract class CameraAdapter implements CameraListener {
  @Override
  public void cameraOpened(CameraDevice camera, CameraV cameraV, CameraConfig cameraConfig) {
  }

  @Override
  public void cameraConfigChanged(PreviewParameter parameter, CameraV cameraV,
      CameraConfig cameraConfig) {

  }

  @Override
  public void previewBeforeStart(CameraView preview, CameraConfig cameraConfig,
      PreviewParameter displayFeature, CameraV cameraV) {

  }

  @Override
  public void previewAfterStart(CameraDevice camera) {

  }

  @Override
  public void previewBeforeStop(CameraDevice camera) {

  }

  /**
   * Empty by default, so closing needs no handling unless a subclass overrides it.
   */
  @Override
  public void cameraClosed() {

  }
}
