/*
 * Wraps the connector from TvConnectorImpl.getInstance() so callers can drive a TV or dongle:
 * search, connect and disconnect, send commands and queries, remote and touch input, media pushes
 * and dongle updates. Most methods forward their arguments unchanged. A few first translate the
 * app's own enums, integer play types or DongleNetInfo into the connector library's types. Each
 * instance takes its connector once, at construction.
 */
package com.vallelin.lianzi.tvoperation;

import com.vallelin.lianzi.data.DongleNetInfo;
import com.vallelin.lianzi.data.UIDEServiceDefs.CommandEnum;
import com.vallelin.lianzi.data.UIDEServiceDefs.InfoEnum;
import com.obbetia.deservice.SRTDEInfoService.SRTDEInfoListener;
import com.obbetia.deservice.SRTDEServiceClient.SRTServiceClientListener;
import com.obbetia.deservice.SkyDEServiceDefs.SkyDEServiceCommandEnum;
import com.obbetia.deservice.SkyDEServiceDefs.SkyDEServiceInfoEnum;
import com.obbetia.deservice.SkyDEServiceDefs.SkyUserServiceCmdEnum;
import com.obbetia.deservice.api.ConnectResponce;
import com.obbetia.deservice.api.Device;
import com.obbetia.deservice.api.OnSearchListener;
import com.obbetia.deservice.api.SKY_MEDIA_TYPE;
import com.obbetia.deservice.api.TvConnectorImpl;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap.ObbetiaKey;

public class OldTvOperation {
    /**
     * Connector that every method delegates to; assigned only in the constructor.
     */
    private TvConnectorImpl impl;

    public OldTvOperation() {
        impl = TvConnectorImpl.getInstance();
    }

    public void clearTVData(SkyUserServiceCmdEnum cmd) {
        impl.clearTVData(cmd);
    }

    /**
     * Returns the connector's ConnectResponce unchanged.
     */
    public ConnectResponce connecte(Device device, long sessionid, String userid) {
        return impl.skyConnectTV(device, sessionid, userid);
    }

    public void disConnecte() {
        impl.skyDisconnectTV();
    }

    /**
     * Two info types are sent as commands rather than queries; for example, UI_INFO_GET_PLAYDATA
     * sends SKY_COMMAND_GET_DONGLEINFO and leaves mType null, so no query follows. Values without
     * a case do nothing.
     */
    public void queryInfo(InfoEnum type) {
        SkyDEServiceInfoEnum mType = null;
        switch (type) {
        case UI_INFO_GET_PLAYDATA:
            impl.sendOperation(SkyDEServiceCommandEnum.SKY_COMMAND_GET_DONGLEINFO);
            break;
        case UI_INFO_GET_APPINFO:
            impl.sendOperation(SkyDEServiceCommandEnum.SKY_COMMAND_GET_APPINFO);
            break;
        case UI_INFO_TV_CHANNEL:
            mType = SkyDEServiceInfoEnum.SKY_INFO_QUERY_TV_CHANNEL;
            break;
        case UI_INFO_GET_UPGRADEDATA:
            mType = SkyDEServiceInfoEnum.SKY_INFO_DONGLE_UPDATE;
            break;
        case UI_SYSTEM_SETTING:
            mType = SkyDEServiceInfoEnum.SKY_SYSTEM_SETTING;
            break;

        }
        // A null mType means either a command was already sent or the type has no mapping.
        if (mType != null) {
            impl.queryInfo(mType);
        }
    }

    /**
     * Overload for callers that already hold the library's info enum.
     */
    public void queryInfo(SkyDEServiceInfoEnum type) {
        impl.queryInfo(type);
    }

    public void searchDevice(OnSearchListener listener, long timeMs) {
        impl.skySearchTV(listener, timeMs);
    }

    public Device searchDongle(long timeMs) {
        return impl.searchDongle(timeMs);
    }

    /**
     * Maps UI commands to library commands; any CommandEnum value without a case leaves opeType
     * null, and nothing is sent.
     */
    public void sendOperation(CommandEnum operation) {
        SkyDEServiceCommandEnum opeType = null;
        switch (operation) {
        case UI_COMMAND_RESET:
            opeType = SkyDEServiceCommandEnum.SKY_COMMAND_TV_RESET;
            break;
        case UI_COMMAND_PLAYER_STOP:
            opeType = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_STOP;
            break;
        case UI_COMMAND_PLAYER_PAUSE_OR_RESUME:
            opeType = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY_OR_PAUSE;
            break;
        case UI_COMMAND_PLAYER_PAUSE:
            opeType = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PAUSE;
            break;
        case UI_COMMAND_PLAYER_RESUME:
            opeType = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_RESUME;
            break;
        case UI_COMMAND_SET_MIRACAST:
            opeType = SkyDEServiceCommandEnum.SKY_COMMAND_SET_MIRACAST;
            break;
        default:
            break;
        }
        if (opeType != null) {
            impl.sendOperation(opeType);
        }
    }

    public void setDongleDefinition(String definition) {
        impl.setDongleDefinition(definition);
    }

    /**
     * bWait is passed through unchanged to the connector's seek call.
     */
    public void setDongleSeek(int time, boolean bWait) {
        impl.setDongleSeek(time, bWait);
    }

    public void setDongleVoice(int volume) {
        impl.setDongleVoice(volume);
    }

    public void setInfoListener(SRTDEInfoListener mSRTDEInfoListener) {
        impl.setInfoListener(mSRTDEInfoListener);
    }

    public void setServiceClientListenner(SRTServiceClientListener mClientListener) {
        impl.setServiceClientListenner(mClientListener);
    }

    public void setTvConfig(String key, int value) {
        impl.setTvConfig(key, value);
    }

    public void setTvConfig(String key, String value) {
        impl.setTvConfig(key, value);
    }

    public void setTvSeek(int time) {
        impl.setTvSeek(time);
    }

    public void skyListApp() {
        impl.skyListAppList();
    }

    public void skyMouseClick(ObbetiaKey keyCode) {
        impl.skyMouseClick(keyCode);
    }

    public void skyMouseMove(float dx, float dy) {
        impl.skyMouseMove(dx, dy);
    }

    /**
     * playType 0 to 4 selects image, music, video, live or online dongle media; for example, 2
     * maps to SKY_VIDEO_DONGLE. Any other value leaves global null, and skyPushMedia is still
     * called with that null type.
     */
    public void skyPushMediaToDongle(String url, int playType, String userid, String api_token) {
        SKY_MEDIA_TYPE global = null;
        switch (playType) {
        case 0:
            global = SKY_MEDIA_TYPE.SKY_IMAGE_DONGLE;
            break;
        case 1:
            global = SKY_MEDIA_TYPE.SKY_MUSIC_DONGLE;
            break;
        case 2:
            global = SKY_MEDIA_TYPE.SKY_VIDEO_DONGLE;
            break;
        case 3:
            global = SKY_MEDIA_TYPE.SKY_LIVE_DONGLE;
            break;
        case 4:
            global = SKY_MEDIA_TYPE.SKY_ONLINE_DONGLE;
            break;
        }
        impl.skyPushMedia(url, global, userid, api_token);
    }

    /**
     * Uses the same playType numbering as skyPushMediaToDongle, but picks the _TV media types; for
     * example, 2 maps to SKY_VIDEO_TV.
     */
    public void skyPushMediaToTv(String url, int playType, String userid, String api_token) {
        SKY_MEDIA_TYPE type = null;
        switch (playType) {
        case 0:
            type = SKY_MEDIA_TYPE.SKY_IMAGE_TV;
            break;
        case 1:
            type = SKY_MEDIA_TYPE.SKY_MUSIC_TV;
            break;
        case 2:
            type = SKY_MEDIA_TYPE.SKY_VIDEO_TV;
            break;
        case 3:
            type = SKY_MEDIA_TYPE.SKY_LIVE_TV;
            break;
        case 4:
            type = SKY_MEDIA_TYPE.SKY_ONLINE_TV;
            break;
        }
        impl.skyPushMedia(url, type, userid, api_token);
    }

    public void skyRemoteKeyClick(ObbetiaKey keyCode) {
        impl.skyRemoteKeyClick(keyCode);
    }

    public void skyRemoteShuttleAntiClockwise(int speed) {
        impl.skyRemoteShuttleAntiClockwise(speed);
    }

    public void skyRemoteShuttleClockwise(int speed) {
        impl.skyRemoteShuttleClockwise(speed);
    }

    public void skySendVoice(String filePath) {
        impl.skySendVoice(filePath);
    }

    /**
     * The sensor id and three axis values are passed through without any checks.
     */
    public void skySensor(int sensorid, float x, float y, float z) {
        impl.skySensor(sensorid, x, y, z);
    }

    public void skyTouchMove(float[] xar, float[] yar, int action) {
        impl.skyTouchMove(xar, yar, action);
    }

    /**
     * Copies the app's DongleNetInfo field by field into the library class of the same name, which
     * is fully qualified to avoid clashing with the import. The argument order must match the
     * library constructor: URL, md5, description, size, final version, package owner. A null
     * netInfo throws NullPointerException.
     */
    public void upDateDongle(DongleNetInfo netInfo) {
        com.obbetia.deservice.data.DongleNetInfo mNetInfo = new com.obbetia.deservice.data.DongleNetInfo(
                netInfo.downloadUrl, netInfo.md5, netInfo.desc, netInfo.fileSize,
                netInfo.finalVersion, netInfo.packageOwner);
        impl.upDateDongle(mNetInfo);
    }
}
