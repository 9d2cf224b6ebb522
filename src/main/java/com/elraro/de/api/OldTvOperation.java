/*
 * Forwards device discovery, connection, media push, remote-control input and query requests to
 * the shared TvConnectorImpl obtained at construction. Most methods pass their arguments straight
 * through. The rest first translate this package's integer media types and UI enums into the
 * library's SKY_MEDIA_TYPE, SkyUserServiceCmdEnum, SkyDEServiceCommandEnum and
 * SkyDEServiceInfoEnum values. Every instance wraps the same singleton, so listeners set here
 * apply to that shared connector.
 */
package com.elraro.de.api;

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
import com.elraro.de.api.UIDEServiceDefs.CommandEnum;
import com.elraro.de.api.UIDEServiceDefs.InfoEnum;
import com.elraro.de.api.UIDEServiceDefs.UserServiceCmdEnum;

/**
 * 这货只供老电视使用
 */
public class OldTvOperation {
    
    /**
     * Comes from getInstance(), so every OldTvOperation object delegates to the same connector.
     */
    private TvConnectorImpl mTvConnectorImpl;
    
    public OldTvOperation() {
        mTvConnectorImpl = TvConnectorImpl.getInstance();
    }
    
    public void searchDevice(OnSearchListener onSearchListener, long timeout) {
        mTvConnectorImpl.skySearchTV(onSearchListener, timeout);
    }
    
    /**
     * Returns the library's ConnectResponce unchanged, passing the ip along with the device.
     */
    public ConnectResponce connecte(Device device, long timeout, String ip) {
        return mTvConnectorImpl.skyConnectTV(device, timeout, ip);
    }
    
    public void disConnecte() {
        mTvConnectorImpl.skyDisconnectTV();
    }
    
    public void setServiceClientListenner(SRTServiceClientListener serviceClientListener) {
        mTvConnectorImpl.setServiceClientListenner(serviceClientListener);
    }
    
    public void setInfoListener(SRTDEInfoListener infoListener) {
        mTvConnectorImpl.setInfoListener(infoListener);
    }
    
    public void skyListApp() {
        mTvConnectorImpl.skyListAppList();
    }
    
    // type: 0 图片, 1 音乐, 2 视频, 3 直播, 4 在线
    public void skyPushMediaToTv(String url, int type, String title, String options) {
        // Starts as null, so a type outside 0..4 reaches skyPushMedia as a null media type. For
        // example, type 2 selects SKY_VIDEO_TV.
        SKY_MEDIA_TYPE skyType = null;
        
        switch(type) {
        
        case 0:
            skyType = SKY_MEDIA_TYPE.SKY_IMAGE_TV;
            break;
            
        case 1:
            skyType = SKY_MEDIA_TYPE.SKY_MUSIC_TV;
            break;
            
        case 2:
            skyType = SKY_MEDIA_TYPE.SKY_VIDEO_TV;
            break;
            
        case 3:
            skyType = SKY_MEDIA_TYPE.SKY_LIVE_TV;
            break;
            
        case 4:
            skyType = SKY_MEDIA_TYPE.SKY_ONLINE_TV;
            break;
        }
        
        // The TV and dongle variants call the same skyPushMedia and differ only in which constant
        // family they pass.
        mTvConnectorImpl.skyPushMedia(url, skyType, title, options);
    }
    
    // type: 0 图片, 1 音乐, 2 视频, 3 直播, 4 在线
    public void skyPushMediaToDongle(String url, int type, String title, String options) {
        // Uses the same 0..4 mapping as skyPushMediaToTv but picks the _DONGLE constants, so 3
        // gives SKY_LIVE_DONGLE. Any other value passes null.
        SKY_MEDIA_TYPE skyType = null;
        
        switch(type) {
        
        case 0:
            skyType = SKY_MEDIA_TYPE.SKY_IMAGE_DONGLE;
            break;
            
        case 1:
            skyType = SKY_MEDIA_TYPE.SKY_MUSIC_DONGLE;
            break;
            
        case 2:
            skyType = SKY_MEDIA_TYPE.SKY_VIDEO_DONGLE;
            break;
            
        case 3:
            skyType = SKY_MEDIA_TYPE.SKY_LIVE_DONGLE;
            break;
            
        case 4:
            skyType = SKY_MEDIA_TYPE.SKY_ONLINE_DONGLE;
            break;
        }
        
        mTvConnectorImpl.skyPushMedia(url, skyType, title, options);
    }
    
    public void upDateDongle(DongleNetInfo dongleInfo) {
        // Copies each field of this package's DongleNetInfo into the library class of the same
        // name. That class must be fully qualified because the unqualified name resolves to the
        // local type. A null dongleInfo throws NullPointerException here.
        com.obbetia.deservice.data.DongleNetInfo disDongleInfo = new com.obbetia.deservice.data.DongleNetInfo(dongleInfo.downloadUrl, dongleInfo.md5, dongleInfo.desc, dongleInfo.fileSize, dongleInfo.finalVersion, dongleInfo.packageOwner);
        mTvConnectorImpl.upDateDongle(disDongleInfo);
    }
    
    public void skyRemoteKeyClick(ObbetiaKey key) {
        mTvConnectorImpl.skyRemoteKeyClick(key);
    }
    
    public void skyRemoteShuttleClockwise(int speed) {
        mTvConnectorImpl.skyRemoteShuttleClockwise(speed);
    }
    
    public void skyRemoteShuttleAntiClockwise(int speed) {
        mTvConnectorImpl.skyRemoteShuttleAntiClockwise(speed);
    }
    
    /**
     * x and y hold one coordinate per touch point, and points is forwarded with them as the count.
     */
    public void skyTouchMove(float[] x, float[] y, int points) {
        mTvConnectorImpl.skyTouchMove(x, y, points);
    }
    
    public void skyMouseClick(ObbetiaKey key) {
        mTvConnectorImpl.skyMouseClick(key);
    }
    
    public void skyMouseMove(float x, float y) {
        mTvConnectorImpl.skyMouseMove(x, y);
    }
    
    public void skySensor(int type, float value0, float value1, float value2) {
        mTvConnectorImpl.skySensor(type, value0, value1, value2);
    }
    
    public void clearTVData(UserServiceCmdEnum cmd) {
        // Only the histories and favorites commands have a library equivalent. Any other constant
        // leaves UICmd null and nothing is sent. A null cmd throws NullPointerException at the
        // switch.
        SkyUserServiceCmdEnum UICmd = null;
        
        switch(cmd) {
                
            case USERSERVICE_CMD_CLEAR_HISTORIES:
                UICmd = SkyUserServiceCmdEnum.USERSERVICE_CMD_CLEAR_HISTORIES;
                break;
                
            case USERSERVICE_CMD_CLEAR_FAVORITES:
                UICmd = SkyUserServiceCmdEnum.USERSERVICE_CMD_CLEAR_FAVORITES;
                break;
        }
        
        if(UICmd != null) {
            mTvConnectorImpl.clearTVData(UICmd);
        }
    }
    
    public void sendOperation(CommandEnum type) {
        // Pause-or-resume maps to the library's play-or-pause command, and reset maps to
        // SKY_COMMAND_TV_RESET. Unmapped constants send nothing, and a null type throws at the
        // switch.
        SkyDEServiceCommandEnum SkyCmdEnum = null;
        
        switch(type) {
        
        case UI_COMMAND_PLAYER_PAUSE_OR_RESUME:
            SkyCmdEnum = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY_OR_PAUSE;
            break;
            
        case UI_COMMAND_PLAYER_STOP:
            SkyCmdEnum = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_STOP;
            break;
            
        case UI_COMMAND_SET_MIRACAST:
            SkyCmdEnum = SkyDEServiceCommandEnum.SKY_COMMAND_SET_MIRACAST;
            break;
            
        case UI_COMMAND_RESET:
            SkyCmdEnum = SkyDEServiceCommandEnum.SKY_COMMAND_TV_RESET;
            break;
        }
        
        if(SkyCmdEnum != null) {
            mTvConnectorImpl.sendOperation(SkyCmdEnum);
        }
    }
    
    public void setTvConfig(String configKey, String configValue) {
        mTvConnectorImpl.setTvConfig(configKey, configValue);
    }
    
    public void setTvConfig(String key, int value) {
        mTvConnectorImpl.setTvConfig(key, value);
    }
    
    public void setDongleVoice(int volume) {
        mTvConnectorImpl.setDongleVoice(volume);
    }
    
    public void setDongleSeek(int seketime, boolean nativeSeek) {
        mTvConnectorImpl.setDongleSeek(seketime, nativeSeek);
    }

    public void setTvSeek(int seekTime) {
        mTvConnectorImpl.setTvSeek(seekTime);
    }
    
    public void setDongleDefinition(String definition) {
        mTvConnectorImpl.setDongleDefinition(definition);
    }
    
    /**
     * Passes a library info type directly, bypassing the InfoEnum translation done by the overload
     * below.
     */
    public void queryInfo(SkyDEServiceInfoEnum mInfoType) {
        mTvConnectorImpl.queryInfo(mInfoType);
    }
    
    public void queryInfo(InfoEnum type) {
        // Play data and app info are fetched by sending a command and returning early. Upgrade
        // data, TV channel and system setting become info queries. Any other constant issues
        // nothing.
        SkyDEServiceInfoEnum infoType = null;
        
        switch(type) {
        
        case UI_INFO_GET_PLAYDATA:
            mTvConnectorImpl.sendOperation(SkyDEServiceCommandEnum.SKY_COMMAND_GET_DONGLEINFO);
            return;
            
        case UI_INFO_GET_UPGRADEDATA:
            infoType = SkyDEServiceInfoEnum.SKY_INFO_DONGLE_UPDATE;
            break;
            
        case UI_INFO_GET_APPINFO:
            mTvConnectorImpl.sendOperation(SkyDEServiceCommandEnum.SKY_COMMAND_GET_APPINFO);
            return;
            
        case UI_INFO_TV_CHANNEL:
            infoType = SkyDEServiceInfoEnum.SKY_INFO_QUERY_TV_CHANNEL;
            break;
            
        case UI_SYSTEM_SETTING:
            infoType = SkyDEServiceInfoEnum.SKY_SYSTEM_SETTING;
            break;
        }
        
        if(infoType != null) {
            mTvConnectorImpl.queryInfo(infoType);
        }
    }
    
    public void skySendVoice(String cmd) {
        mTvConnectorImpl.skySendVoice(cmd);
    }
    
    /**
     * Unlike searchDevice, which reports through a listener, this returns the Device obtained from
     * the connector.
     */
    public Device searchDongle(long timeout) {
        return mTvConnectorImpl.searchDongle(timeout);
    }
}
