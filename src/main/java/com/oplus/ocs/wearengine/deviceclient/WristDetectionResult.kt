/*
 * Carries a wrist-detection outcome as an Int, compared against the companion's on and off values.
 */
package com.oplus.ocs.wearengine.deviceclient

interface WristDetectionResult {
	
	companion object {
		/**
		 * 佩戴识别检测结果：佩戴状态
		 */
		var WRIST_DETECTION_RESULT_ON_WRIST = 1

		/**
		 * 佩戴识别检测结果：非佩戴状态
		 */
		var WRIST_DETECTION_RESULT_OFF_WRIST = 0
		
	}

	val result: Int
}
