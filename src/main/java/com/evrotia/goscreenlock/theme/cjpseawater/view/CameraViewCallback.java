package com.evrotia.goscreenlock.theme.cjpseawater.view;

/**
 * Host hooks, called after every layer margin change and when the camera gesture starts or ends.
 */
public interface CameraViewCallback {
	
	/**
	 * 设置相机透明度
	 */
	void setCameraViewAlpha();
	
	/**
	 * 设置相机画面是否可见
	 * @param show 为 true 时显示相机画面
	 */
	void setCameraViewVisible(boolean show);
}
