// Stand-in for the vendor SDK's P2P album file transfer of one device.
package com.tuya.smart.p2pfiletrans.api;

import com.tuya.smart.p2pfiletrans.callback.TuyaP2pFileTransListener;

public interface TuyaP2pFileTransInterface {
    int createP2pFileTransfer(String devId, TuyaP2pFileTransListener listener);

    void setSessionId(int sessionId);

    /** The listing arrives through onP2pResponse as {"count", "items": [{"filename"}]}. */
    int queryAlbumFile(String albumName);

    /** filesJson is {"files": [names]}; each file arrives in cacheDir, then onFileFinished. */
    int startDownloadFiles(String albumName, String cacheDir, String filesJson);

    int cancelUpDownloadFile();

    void destroyP2pFileTransfer();
}
