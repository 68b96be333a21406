package com.webank.mbank.wecamera.config;

/**
 * Marks an operation that is run on the camera's own configuration object. Each camera version
 * runs only the operations of its own kind, e.g. V1ParameterOperator on Camera.Parameters.
 */
public interface ConfigOperate {
}
