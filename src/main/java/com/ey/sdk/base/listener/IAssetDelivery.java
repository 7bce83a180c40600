/*
 * Callback through which a pad plugin reports asset-pack download progress or completion.
 */
package com.ey.sdk.base.listener;

public interface IAssetDelivery {


	//GooglePlay增量更新回调
	void onPadResult(String packName,String state);
}
