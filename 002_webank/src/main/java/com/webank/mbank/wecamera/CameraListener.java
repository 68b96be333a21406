/*
 * Set of six callbacks reporting camera lifecycle events: open, configuration change, preview
 * start and stop, and close. Implementers must supply all six, or extend `CameraAdapter`.
 */
package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.preview.PreviewParameter;
import com.webank.mbank.wecamera.view.CameraView;

/**
 * make user aware the life cycle of wecamera
 *
 */

public interface CameraListener {
  void cameraOpened(CameraDevice camera, CameraV cameraV, CameraConfig cameraConfig);

  void cameraConfigChanged(PreviewParameter parameter, CameraV cameraV, CameraConfig cameraConfig);

  /**
   * Receives the view, configuration and preview parameter together before the preview begins.
   */
  void previewBeforeStart(CameraView preview, CameraConfig cameraConfig,
                          PreviewParameter displayFeature, CameraV cameraV
                          );

  void previewAfterStart(CameraDevice camera);

  /**
   * Gets only the device, not the view or configuration.
   */
  void previewBeforeStop(CameraDevice camera);

  void cameraClosed();
}
