/*
 * Maps each string resource name of the app to the fixed int ID that the Android build gave it.
 * The class holds only public static final int constants and no methods. The IDs follow the
 * platform's 0xPPTTEEEE layout: 0x7f in the top byte for the app package, 0x0b as the type byte of
 * the string block in this build, and a 16-bit entry index in the low half. The entries are
 * numbered in field order from 0x0000 to 0x030c with no gaps, 781 in all, so each field's index
 * equals its position in the list.
 */
package com.vallelin.lianzi;

/**
 * Every field is a compile-time constant, so javac copies the literal number into each class that
 * reads it instead of loading it from here at run time. A class compiled against an older copy of
 * this table keeps its old numbers until it is recompiled, so a change to any ID needs a full
 * rebuild of every class that uses it.
 */
public final class R$string {
    /**
     * Entry index 0x0000, the start of the block. Field order here follows character codes at each
     * step, which is why names led by uppercase letters come first: 'H' (0x48) and 'S' (0x53) are
     * below '_' (0x5F), and '_' is below every lowercase letter.
     */
    public static final int HD = 0x7f0b0000;
    public static final int SD = 0x7f0b0001;
    /**
     * Because each value is a constant expression, these fields can stand as case labels in a
     * switch over a resource ID. The INFORMATION_GET entries fill indices 0x0002 to 0x0023,
     * thirty-four values in suffix order: _3D_TECHNOLOGY at 0x0002 comes before _4K_TECHNOLOGY at
     * 0x0003 because the digit '3' is below '4', and both come before the letter-led suffixes.
     */
    public static final int SKY_CFG_INFORMATION_GET_3D_TECHNOLOGY = 0x7f0b0002;
    public static final int SKY_CFG_INFORMATION_GET_4K_TECHNOLOGY = 0x7f0b0003;
    public static final int SKY_CFG_INFORMATION_GET_AUDIO_FREQUENCY = 0x7f0b0004;
    public static final int SKY_CFG_INFORMATION_GET_COLOR_DEPTH = 0x7f0b0005;
    public static final int SKY_CFG_INFORMATION_GET_DIGITAL_TV = 0x7f0b0006;
    public static final int SKY_CFG_INFORMATION_GET_DLNA = 0x7f0b0007;
    public static final int SKY_CFG_INFORMATION_GET_ENERGY_SAVING_SYSTEM = 0x7f0b0008;
    public static final int SKY_CFG_INFORMATION_GET_ENGINE = 0x7f0b0009;
    public static final int SKY_CFG_INFORMATION_GET_EXTENDED_STORAGE = 0x7f0b000a;
    public static final int SKY_CFG_INFORMATION_GET_FLASH_SIZE = 0x7f0b000b;
    public static final int SKY_CFG_INFORMATION_GET_IMAGE_PROCESSING = 0x7f0b000c;
    public static final int SKY_CFG_INFORMATION_GET_IMAGE_PROCESSOR = 0x7f0b000d;
    public static final int SKY_CFG_INFORMATION_GET_MAC_ADDRESS = 0x7f0b000e;
    public static final int SKY_CFG_INFORMATION_GET_MAN_MACHINE_INTERACTION = 0x7f0b000f;
    public static final int SKY_CFG_INFORMATION_GET_MEMORY_SIZE = 0x7f0b0010;
    public static final int SKY_CFG_INFORMATION_GET_NETWORK_CARD = 0x7f0b0011;
    public static final int SKY_CFG_INFORMATION_GET_OS = 0x7f0b0012;
    public static final int SKY_CFG_INFORMATION_GET_PANEL = 0x7f0b0013;
    public static final int SKY_CFG_INFORMATION_GET_PANEL_COLOR_DEPTH = 0x7f0b0014;
    public static final int SKY_CFG_INFORMATION_GET_PROCESSOR = 0x7f0b0015;
    /**
     * A name that is a prefix of another comes first: _PROCESSOR takes 0x0015 and _PROCESSOR_COUNT
     * the next index, 0x0016. The same rule places _REFRESH_RATE and _REGION_INFO after them, at
     * 0x0017 and 0x0018.
     */
    public static final int SKY_CFG_INFORMATION_GET_PROCESSOR_COUNT = 0x7f0b0016;
    public static final int SKY_CFG_INFORMATION_GET_REFRESH_RATE = 0x7f0b0017;
    public static final int SKY_CFG_INFORMATION_GET_REGION_INFO = 0x7f0b0018;
    public static final int SKY_CFG_INFORMATION_GET_RESOLUTION_RATIO = 0x7f0b0019;
    public static final int SKY_CFG_INFORMATION_GET_SERIAL_NUMBER = 0x7f0b001a;
    public static final int SKY_CFG_INFORMATION_GET_SMART_PLATFORMS = 0x7f0b001b;
    public static final int SKY_CFG_INFORMATION_GET_SOUND = 0x7f0b001c;
    public static final int SKY_CFG_INFORMATION_GET_STORAGE_SIZE = 0x7f0b001d;
    public static final int SKY_CFG_INFORMATION_GET_SVN_VERSION = 0x7f0b001e;
    public static final int SKY_CFG_INFORMATION_GET_SW_VERSION = 0x7f0b001f;
    public static final int SKY_CFG_INFORMATION_GET_UI_STYLE = 0x7f0b0020;
    public static final int SKY_CFG_INFORMATION_GET_USB_VERSION = 0x7f0b0021;
    public static final int SKY_CFG_INFORMATION_GET_VISUAL_ANGLE = 0x7f0b0022;
    public static final int SKY_CFG_INFORMATION_GET_WIRELESS_TRANSMISSION = 0x7f0b0023;
    /**
     * The 3D entries run from 0x0024 to 0x002e. The mode values _2D_TO_3D, _AUTO, _OFF,
     * _SIDE_BY_SIDE and _TOP_AND_BOTTOM sit at 0x0027 to 0x002b in text order, so their IDs say
     * nothing about which mode is first or last. _OFF, for example, is 0x0029, between _AUTO and
     * _SIDE_BY_SIDE rather than at either end.
     */
    public static final int SKY_CFG_TV_3D_DEPTH = 0x7f0b0024;
    public static final int SKY_CFG_TV_3D_LR_SWAP = 0x7f0b0025;
    public static final int SKY_CFG_TV_3D_MODE = 0x7f0b0026;
    public static final int SKY_CFG_TV_3D_MODE_2D_TO_3D = 0x7f0b0027;
    public static final int SKY_CFG_TV_3D_MODE_AUTO = 0x7f0b0028;
    public static final int SKY_CFG_TV_3D_MODE_OFF = 0x7f0b0029;
    public static final int SKY_CFG_TV_3D_MODE_SIDE_BY_SIDE = 0x7f0b002a;
    public static final int SKY_CFG_TV_3D_MODE_TOP_AND_BOTTOM = 0x7f0b002b;
    public static final int SKY_CFG_TV_3D_TO_2D = 0x7f0b002c;
    public static final int SKY_CFG_TV_3D_TO_2D_LEFT = 0x7f0b002d;
    public static final int SKY_CFG_TV_3D_TO_2D_RIGHT = 0x7f0b002e;
    /**
     * _AD at 0x002f follows every _3D_ name because digits (0x30 to 0x39) have lower codes than
     * letters. It also comes before _ADVANCED_SETTING at 0x0030, since a shorter name that is a
     * prefix of a longer one always sorts first in this table.
     */
    public static final int SKY_CFG_TV_AD = 0x7f0b002f;
    public static final int SKY_CFG_TV_ADVANCED_SETTING = 0x7f0b0030;
    public static final int SKY_CFG_TV_ATV_DISPLAY_MODE = 0x7f0b0031;
    public static final int SKY_CFG_TV_AUDIO_MUTE = 0x7f0b0032;
    public static final int SKY_CFG_TV_AUDIO_PLAYER_BG_PAGE = 0x7f0b0033;
    public static final int SKY_CFG_TV_AUDIO_PLAYER_FRONT_PAGE = 0x7f0b0034;
    public static final int SKY_CFG_TV_AV_COLOR_SYSTEM = 0x7f0b0035;
    public static final int SKY_CFG_TV_AV_CONTEXT_PAGE = 0x7f0b0036;
    public static final int SKY_CFG_TV_AV_DISPLAY_MODE = 0x7f0b0037;
    public static final int SKY_CFG_TV_BACKGROUND_MUSIC = 0x7f0b0038;
    public static final int SKY_CFG_TV_BALANCE = 0x7f0b0039;
    public static final int SKY_CFG_TV_BASS = 0x7f0b003a;
    public static final int SKY_CFG_TV_BOOT_GUIDE = 0x7f0b003b;
    /**
     * The fifteen _BOOT_SOURCE_ entries at 0x003c to 0x004a match the fifteen _SOURCE_ entries at
     * 0x00cb to 0x00d9 suffix for suffix. For each suffix the two IDs differ by 0x008f. For
     * example, _BOOT_SOURCE_HDMI1 is 0x0042 and _SOURCE_HDMI1 is 0x00d1, and 0xd1 - 0x42 = 0x8f.
     * That gap holds only while the names between the two runs stay exactly as they are, so each
     * ID should be taken from its own field and not derived from its partner.
     */
    public static final int SKY_CFG_TV_BOOT_SOURCE_ATV = 0x7f0b003c;
    public static final int SKY_CFG_TV_BOOT_SOURCE_AV1 = 0x7f0b003d;
    public static final int SKY_CFG_TV_BOOT_SOURCE_AV2 = 0x7f0b003e;
    public static final int SKY_CFG_TV_BOOT_SOURCE_DTV = 0x7f0b003f;
    public static final int SKY_CFG_TV_BOOT_SOURCE_DTVAPK = 0x7f0b0040;
    public static final int SKY_CFG_TV_BOOT_SOURCE_DTVDTMB = 0x7f0b0041;
    public static final int SKY_CFG_TV_BOOT_SOURCE_HDMI1 = 0x7f0b0042;
    public static final int SKY_CFG_TV_BOOT_SOURCE_HDMI2 = 0x7f0b0043;
    public static final int SKY_CFG_TV_BOOT_SOURCE_HDMI3 = 0x7f0b0044;
    public static final int SKY_CFG_TV_BOOT_SOURCE_IPDEMO = 0x7f0b0045;
    public static final int SKY_CFG_TV_BOOT_SOURCE_IPLIVE = 0x7f0b0046;
    public static final int SKY_CFG_TV_BOOT_SOURCE_IPTV = 0x7f0b0047;
    public static final int SKY_CFG_TV_BOOT_SOURCE_PC = 0x7f0b0048;
    public static final int SKY_CFG_TV_BOOT_SOURCE_REMEMBER = 0x7f0b0049;
    public static final int SKY_CFG_TV_BOOT_SOURCE_YUV = 0x7f0b004a;
    public static final int SKY_CFG_TV_BRIGHTNESS = 0x7f0b004b;
    public static final int SKY_CFG_TV_BROWSER = 0x7f0b004c;
    public static final int SKY_CFG_TV_CHANNEL_SETTING = 0x7f0b004d;
    /**
     * The CLOUD_LIFE key at 0x004e is followed by its eight suffixed forms at 0x004f to 0x0056,
     * which are in plain text order of their suffixes.
     */
    public static final int SKY_CFG_TV_CLOUD_LIFE = 0x7f0b004e;
    public static final int SKY_CFG_TV_CLOUD_LIFE_3D_HEALTHY_RUN = 0x7f0b004f;
    public static final int SKY_CFG_TV_CLOUD_LIFE_CHILDREN_EDEN = 0x7f0b0050;
    public static final int SKY_CFG_TV_CLOUD_LIFE_CLOUD_SYNC = 0x7f0b0051;
    public static final int SKY_CFG_TV_CLOUD_LIFE_COOCAA_STORE = 0x7f0b0052;
    public static final int SKY_CFG_TV_CLOUD_LIFE_HEALTHY_LIFE = 0x7f0b0053;
    public static final int SKY_CFG_TV_CLOUD_LIFE_HEALTHY_SPORT_HALL = 0x7f0b0054;
    public static final int SKY_CFG_TV_CLOUD_LIFE_HONOUR_PINGPONG = 0x7f0b0055;
    public static final int SKY_CFG_TV_CLOUD_LIFE_MY_COOCAA = 0x7f0b0056;
    public static final int SKY_CFG_TV_CLOUD_SHARE = 0x7f0b0057;
    public static final int SKY_CFG_TV_COLLECT_MANAGER = 0x7f0b0058;
    /**
     * _COLOR at 0x0059 is the prefix of _COLOR_TEMPERATURE, so it sits one index lower.
     * _COLOR_TEMPERATURE at 0x005a in turn precedes its _COOL, _STANDARD and _WARM forms at 0x005b
     * to 0x005d.
     */
    public static final int SKY_CFG_TV_COLOR = 0x7f0b0059;
    public static final int SKY_CFG_TV_COLOR_TEMPERATURE = 0x7f0b005a;
    public static final int SKY_CFG_TV_COLOR_TEMPERATURE_COOL = 0x7f0b005b;
    public static final int SKY_CFG_TV_COLOR_TEMPERATURE_STANDARD = 0x7f0b005c;
    public static final int SKY_CFG_TV_COLOR_TEMPERATURE_WARM = 0x7f0b005d;
    public static final int SKY_CFG_TV_CONTRAST = 0x7f0b005e;
    /**
     * The comparison is character by character, so _DISPLAY_MODE_16_9 (0x0060) comes before
     * _DISPLAY_MODE_4_3 (0x0061) because '1' is below '4'. The seven variants end with _PERSON at
     * 0x0066.
     */
    public static final int SKY_CFG_TV_DISPLAY_MODE = 0x7f0b005f;
    public static final int SKY_CFG_TV_DISPLAY_MODE_16_9 = 0x7f0b0060;
    public static final int SKY_CFG_TV_DISPLAY_MODE_4_3 = 0x7f0b0061;
    public static final int SKY_CFG_TV_DISPLAY_MODE_AUTO = 0x7f0b0062;
    public static final int SKY_CFG_TV_DISPLAY_MODE_CAPTION = 0x7f0b0063;
    public static final int SKY_CFG_TV_DISPLAY_MODE_MOVIE = 0x7f0b0064;
    public static final int SKY_CFG_TV_DISPLAY_MODE_PANORAMA = 0x7f0b0065;
    public static final int SKY_CFG_TV_DISPLAY_MODE_PERSON = 0x7f0b0066;
    public static final int SKY_CFG_TV_DLNA_SHOWLIST = 0x7f0b0067;
    /**
     * The _DNR levels _AUTO, _HIGH, _LOW, _MID and _OFF at 0x0069 to 0x006d follow text order, not
     * level order. Adding one to _LOW (0x006b) gives _MID (0x006c), but adding one to _MID gives
     * _OFF, and _HIGH sits below _LOW. A level therefore cannot be computed by adding an offset to
     * these IDs.
     */
    public static final int SKY_CFG_TV_DNR = 0x7f0b0068;
    public static final int SKY_CFG_TV_DNR_AUTO = 0x7f0b0069;
    public static final int SKY_CFG_TV_DNR_HIGH = 0x7f0b006a;
    public static final int SKY_CFG_TV_DNR_LOW = 0x7f0b006b;
    public static final int SKY_CFG_TV_DNR_MID = 0x7f0b006c;
    public static final int SKY_CFG_TV_DNR_OFF = 0x7f0b006d;
    public static final int SKY_CFG_TV_DREAM_PANEL = 0x7f0b006e;
    public static final int SKY_CFG_TV_DREAM_PANEL_DEMO = 0x7f0b006f;
    public static final int SKY_CFG_TV_DREAM_PANEL_IMAGE_DETECT = 0x7f0b0070;
    public static final int SKY_CFG_TV_DREAM_PANEL_LIGHT_SENSOR = 0x7f0b0071;
    public static final int SKY_CFG_TV_DREAM_PANEL_MULTI_DETECT = 0x7f0b0072;
    /**
     * _DREAM_PANEL_OFF at 0x0073 comes before _DREAM_PANEL_SWITCH at 0x0074 because 'O' is below
     * 'S'. _SWITCH is then the prefix of _SWITCH_CLOSE and _SWITCH_OPEN, which follow it at 0x0075
     * and 0x0076.
     */
    public static final int SKY_CFG_TV_DREAM_PANEL_OFF = 0x7f0b0073;
    public static final int SKY_CFG_TV_DREAM_PANEL_SWITCH = 0x7f0b0074;
    public static final int SKY_CFG_TV_DREAM_PANEL_SWITCH_CLOSE = 0x7f0b0075;
    public static final int SKY_CFG_TV_DREAM_PANEL_SWITCH_OPEN = 0x7f0b0076;
    public static final int SKY_CFG_TV_DTV_CONTEXT_PAGE = 0x7f0b0077;
    public static final int SKY_CFG_TV_DTV_DISPLAY_MODE = 0x7f0b0078;
    /**
     * The standby choices sort as text, not as numbers: _120 at 0x007a, then _30, _60, _90, and
     * _NONE at 0x007e. _120 leads because its first character '1' is below '3'. As a result,
     * adding a fixed step to one of these IDs does not give the next longer value.
     */
    public static final int SKY_CFG_TV_ENTER_STANDBY_MODE = 0x7f0b0079;
    public static final int SKY_CFG_TV_ENTER_STANDBY_MODE_120 = 0x7f0b007a;
    public static final int SKY_CFG_TV_ENTER_STANDBY_MODE_30 = 0x7f0b007b;
    public static final int SKY_CFG_TV_ENTER_STANDBY_MODE_60 = 0x7f0b007c;
    public static final int SKY_CFG_TV_ENTER_STANDBY_MODE_90 = 0x7f0b007d;
    public static final int SKY_CFG_TV_ENTER_STANDBY_MODE_NONE = 0x7f0b007e;
    /**
     * The band names compare character by character. _100HZ (0x0080) comes before _10KHZ (0x0081)
     * because after the shared "10" the '0' (0x30) is below 'K' (0x4B). _10KHZ comes before _1KHZ
     * (0x0082) for the same reason after the shared "1". Then come _3KHZ and _500HZ (0x0084). The
     * band IDs therefore do not rise with the numbers in their names, and _EQUALIZER_SETTING
     * closes the run at 0x0085.
     */
    public static final int SKY_CFG_TV_EQUALIZER = 0x7f0b007f;
    public static final int SKY_CFG_TV_EQUALIZER_100HZ = 0x7f0b0080;
    public static final int SKY_CFG_TV_EQUALIZER_10KHZ = 0x7f0b0081;
    public static final int SKY_CFG_TV_EQUALIZER_1KHZ = 0x7f0b0082;
    public static final int SKY_CFG_TV_EQUALIZER_3KHZ = 0x7f0b0083;
    public static final int SKY_CFG_TV_EQUALIZER_500HZ = 0x7f0b0084;
    public static final int SKY_CFG_TV_EQUALIZER_SETTING = 0x7f0b0085;
    /**
     * The _FACTORY_SETUP_AUTO_STANDBY_ run at 0x0086 to 0x008a has the same suffix order as the
     * _ENTER_STANDBY_MODE_ run at 0x007a to 0x007e: _120, _30, _60, _90, _NONE. Each entry sits
     * exactly 0x000c above its partner, for example 0x0086 - 0x007a = 12. That gap holds only
     * while the names between the two runs stay unchanged.
     */
    public static final int SKY_CFG_TV_FACTORY_SETUP_AUTO_STANDBY_120 = 0x7f0b0086;
    public static final int SKY_CFG_TV_FACTORY_SETUP_AUTO_STANDBY_30 = 0x7f0b0087;
    public static final int SKY_CFG_TV_FACTORY_SETUP_AUTO_STANDBY_60 = 0x7f0b0088;
    public static final int SKY_CFG_TV_FACTORY_SETUP_AUTO_STANDBY_90 = 0x7f0b0089;
    public static final int SKY_CFG_TV_FACTORY_SETUP_AUTO_STANDBY_NONE = 0x7f0b008a;
    public static final int SKY_CFG_TV_FEEDBACK = 0x7f0b008b;
    public static final int SKY_CFG_TV_GESTURE = 0x7f0b008c;
    public static final int SKY_CFG_TV_GOVERMENT = 0x7f0b008d;
    public static final int SKY_CFG_TV_HDMI_CONTEXT_PAGE = 0x7f0b008e;
    public static final int SKY_CFG_TV_HDMI_DISPLAY_MODE = 0x7f0b008f;
    public static final int SKY_CFG_TV_HISTORY_MANAGER = 0x7f0b0090;
    public static final int SKY_CFG_TV_HOME_PAGE = 0x7f0b0091;
    public static final int SKY_CFG_TV_HUE = 0x7f0b0092;
    public static final int SKY_CFG_TV_IS_CLEAR_COLLECT = 0x7f0b0093;
    public static final int SKY_CFG_TV_IS_CLEAR_HISTORY = 0x7f0b0094;
    public static final int SKY_CFG_TV_LANGUAGE_CHINESE = 0x7f0b0095;
    public static final int SKY_CFG_TV_LANGUAGE_ENGLISH = 0x7f0b0096;
    /**
     * _LOCALSYSTEM_SETTING takes 0x0097, ahead of _LOCAL_INFORMATION at 0x0098 and _LOCAL_MEDIA at
     * 0x0099. After the shared "_LOCAL", the letter 'S' (0x53) has a lower code than '_' (0x5F).
     * With lowercase names the result is the opposite, as the connect_ entries further down show.
     */
    public static final int SKY_CFG_TV_LOCALSYSTEM_SETTING = 0x7f0b0097;
    public static final int SKY_CFG_TV_LOCAL_INFORMATION = 0x7f0b0098;
    public static final int SKY_CFG_TV_LOCAL_MEDIA = 0x7f0b0099;
    public static final int SKY_CFG_TV_MAGIC_PICTURE_III_COLOR_DEMO = 0x7f0b009a;
    public static final int SKY_CFG_TV_MAGIC_PICTURE_III_ENHANCE = 0x7f0b009b;
    public static final int SKY_CFG_TV_MAGIC_PICTURE_III_OFF = 0x7f0b009c;
    public static final int SKY_CFG_TV_MAGIC_PICTURE_III_OPTIMIZE = 0x7f0b009d;
    public static final int SKY_CFG_TV_MANUAL_BACKLIGHT_ADJUST = 0x7f0b009e;
    public static final int SKY_CFG_TV_MY_APPS = 0x7f0b009f;
    public static final int SKY_CFG_TV_MY_FAVORITE = 0x7f0b00a0;
    public static final int SKY_CFG_TV_MY_HISTORY = 0x7f0b00a1;
    public static final int SKY_CFG_TV_MY_LIFE = 0x7f0b00a2;
    public static final int SKY_CFG_TV_NET_SETTING = 0x7f0b00a3;
    /**
     * _NOSIGNAL (0x00a4) precedes _NOTSUPPORTED (0x00a5) because 'S' is below 'T'. _NOTSUPPORTED
     * then precedes _NOT_SUPPORT_3D_WHEN_NO_SIGNAL (0x00a6) because 'S' is below '_'.
     */
    public static final int SKY_CFG_TV_NOSIGNAL = 0x7f0b00a4;
    public static final int SKY_CFG_TV_NOTSUPPORTED = 0x7f0b00a5;
    public static final int SKY_CFG_TV_NOT_SUPPORT_3D_WHEN_NO_SIGNAL = 0x7f0b00a6;
    public static final int SKY_CFG_TV_ONLINE_AUDITION = 0x7f0b00a7;
    public static final int SKY_CFG_TV_OPEN_OUTER_NET = 0x7f0b00a8;
    public static final int SKY_CFG_TV_PICTURE_ADVANCED = 0x7f0b00a9;
    public static final int SKY_CFG_TV_PICTURE_MODE = 0x7f0b00aa;
    /**
     * _PICTURE_MODE_4K_CINEMA takes the first slot of the five picture modes (0x00ab to 0x00af)
     * because it starts with a digit. The rest follow alphabetically through _VIVID.
     */
    public static final int SKY_CFG_TV_PICTURE_MODE_4K_CINEMA = 0x7f0b00ab;
    public static final int SKY_CFG_TV_PICTURE_MODE_GENTLE = 0x7f0b00ac;
    public static final int SKY_CFG_TV_PICTURE_MODE_STANDARD = 0x7f0b00ad;
    public static final int SKY_CFG_TV_PICTURE_MODE_USER = 0x7f0b00ae;
    public static final int SKY_CFG_TV_PICTURE_MODE_VIVID = 0x7f0b00af;
    public static final int SKY_CFG_TV_PICTURE_PLAYER_PAGE = 0x7f0b00b0;
    public static final int SKY_CFG_TV_PICTURE_SETTING = 0x7f0b00b1;
    public static final int SKY_CFG_TV_PRIVACY_MANAGER = 0x7f0b00b2;
    public static final int SKY_CFG_TV_SEARCH = 0x7f0b00b3;
    public static final int SKY_CFG_TV_SETTING = 0x7f0b00b4;
    public static final int SKY_CFG_TV_SHARPNESS = 0x7f0b00b5;
    /**
     * The sleep timer values sort as text: _120_MINUTES at 0x00b6, _15_ at 0x00b7, _30_, then _5_
     * at 0x00b9, _60_, _90_, and _OFF at 0x00bc. As strings, "12" < "15" < "30" < "5", so the
     * five-minute entry lands fourth, between 30 and 60, and the IDs cannot be used as a sorted
     * list of durations.
     */
    public static final int SKY_CFG_TV_SLEEP_TIMER_120_MINUTES = 0x7f0b00b6;
    public static final int SKY_CFG_TV_SLEEP_TIMER_15_MINUTES = 0x7f0b00b7;
    public static final int SKY_CFG_TV_SLEEP_TIMER_30_MINUTES = 0x7f0b00b8;
    public static final int SKY_CFG_TV_SLEEP_TIMER_5_MINUTES = 0x7f0b00b9;
    public static final int SKY_CFG_TV_SLEEP_TIMER_60_MINUTES = 0x7f0b00ba;
    public static final int SKY_CFG_TV_SLEEP_TIMER_90_MINUTES = 0x7f0b00bb;
    public static final int SKY_CFG_TV_SLEEP_TIMER_OFF = 0x7f0b00bc;
    public static final int SKY_CFG_TV_SOUND_ADVANCED = 0x7f0b00bd;
    public static final int SKY_CFG_TV_SOUND_CLARITY = 0x7f0b00be;
    public static final int SKY_CFG_TV_SOUND_MODE = 0x7f0b00bf;
    /**
     * _SOUND_MODE_3D_MOVIE_EFFECT is the first of the six sound modes (0x00c0 to 0x00c5) because
     * it starts with a digit. _SOUND_MODE itself sits one index lower at 0x00bf as their shared
     * prefix.
     */
    public static final int SKY_CFG_TV_SOUND_MODE_3D_MOVIE_EFFECT = 0x7f0b00c0;
    public static final int SKY_CFG_TV_SOUND_MODE_MOVIE = 0x7f0b00c1;
    public static final int SKY_CFG_TV_SOUND_MODE_MUSIC = 0x7f0b00c2;
    public static final int SKY_CFG_TV_SOUND_MODE_NEWS = 0x7f0b00c3;
    public static final int SKY_CFG_TV_SOUND_MODE_STANDARD = 0x7f0b00c4;
    public static final int SKY_CFG_TV_SOUND_MODE_USER = 0x7f0b00c5;
    public static final int SKY_CFG_TV_SOUND_SEPERATE = 0x7f0b00c6;
    public static final int SKY_CFG_TV_SOUND_SETTING = 0x7f0b00c7;
    /**
     * The _SOUND_SPDIF entries at 0x00c8 to 0x00ca come before the _SOURCE_ run that starts at
     * 0x00cb. After the shared "SOU", 'N' is below 'R', so every _SOUND_ name is placed before
     * every _SOURCE_ name.
     */
    public static final int SKY_CFG_TV_SOUND_SPDIF = 0x7f0b00c8;
    public static final int SKY_CFG_TV_SOUND_SPDIF_PCM = 0x7f0b00c9;
    public static final int SKY_CFG_TV_SOUND_SPDIF_SOURCE = 0x7f0b00ca;
    /**
     * Each _SOURCE_ entry is exactly 0x008f above the _BOOT_SOURCE_ entry with the same suffix.
     * For example, _SOURCE_ATV 0x00cb - _BOOT_SOURCE_ATV 0x003c = 0x008f, and the run ends at
     * _SOURCE_YUV 0x00d9.
     */
    public static final int SKY_CFG_TV_SOURCE_ATV = 0x7f0b00cb;
    public static final int SKY_CFG_TV_SOURCE_AV1 = 0x7f0b00cc;
    public static final int SKY_CFG_TV_SOURCE_AV2 = 0x7f0b00cd;
    public static final int SKY_CFG_TV_SOURCE_DTV = 0x7f0b00ce;
    public static final int SKY_CFG_TV_SOURCE_DTVAPK = 0x7f0b00cf;
    public static final int SKY_CFG_TV_SOURCE_DTVDTMB = 0x7f0b00d0;
    public static final int SKY_CFG_TV_SOURCE_HDMI1 = 0x7f0b00d1;
    public static final int SKY_CFG_TV_SOURCE_HDMI2 = 0x7f0b00d2;
    public static final int SKY_CFG_TV_SOURCE_HDMI3 = 0x7f0b00d3;
    public static final int SKY_CFG_TV_SOURCE_IPDEMO = 0x7f0b00d4;
    public static final int SKY_CFG_TV_SOURCE_IPLIVE = 0x7f0b00d5;
    public static final int SKY_CFG_TV_SOURCE_IPTV = 0x7f0b00d6;
    public static final int SKY_CFG_TV_SOURCE_PC = 0x7f0b00d7;
    public static final int SKY_CFG_TV_SOURCE_REMEMBER = 0x7f0b00d8;
    public static final int SKY_CFG_TV_SOURCE_YUV = 0x7f0b00d9;
    public static final int SKY_CFG_TV_SUBWOOFER = 0x7f0b00da;
    public static final int SKY_CFG_TV_SUBWOOFER_VOLUME = 0x7f0b00db;
    public static final int SKY_CFG_TV_SURROUND = 0x7f0b00dc;
    public static final int SKY_CFG_TV_THREED_SETTING = 0x7f0b00dd;
    public static final int SKY_CFG_TV_TOAST_PUT_ON_3D_GLASS = 0x7f0b00de;
    public static final int SKY_CFG_TV_TREBLE = 0x7f0b00df;
    public static final int SKY_CFG_TV_TRUBASS = 0x7f0b00e0;
    public static final int SKY_CFG_TV_TVNAME_BEDROOM = 0x7f0b00e1;
    public static final int SKY_CFG_TV_TVNAME_PARLOUR = 0x7f0b00e2;
    public static final int SKY_CFG_TV_TV_CONTEXT_PAGE = 0x7f0b00e3;
    public static final int SKY_CFG_TV_USER_MANEGE = 0x7f0b00e4;
    /**
     * The nine _VGA_ entries occupy 0x00e5 to 0x00ed. _VGA_AUTO_ADJUST_Finish keeps its mixed
     * case, and the prefix rule places it directly after _VGA_AUTO_ADJUST. _VGA_H_POSITION and
     * _VGA_V_POSITION are separated by _PHASE and _SETTING because 'H' < 'P' < 'S' < 'V'.
     */
    public static final int SKY_CFG_TV_VGA_AUTO_ADJUST = 0x7f0b00e5;
    public static final int SKY_CFG_TV_VGA_AUTO_ADJUST_Finish = 0x7f0b00e6;
    public static final int SKY_CFG_TV_VGA_CONTEXT_PAGE = 0x7f0b00e7;
    public static final int SKY_CFG_TV_VGA_DISPLAY_MODE = 0x7f0b00e8;
    public static final int SKY_CFG_TV_VGA_FREQUENCY = 0x7f0b00e9;
    public static final int SKY_CFG_TV_VGA_H_POSITION = 0x7f0b00ea;
    public static final int SKY_CFG_TV_VGA_PHASE = 0x7f0b00eb;
    public static final int SKY_CFG_TV_VGA_SETTING = 0x7f0b00ec;
    public static final int SKY_CFG_TV_VGA_V_POSITION = 0x7f0b00ed;
    public static final int SKY_CFG_TV_VIDEO_DISPLAY_MODE_DEFAULT = 0x7f0b00ee;
    public static final int SKY_CFG_TV_VIDEO_DISPLAY_MODE_MOVIE = 0x7f0b00ef;
    public static final int SKY_CFG_TV_VIDEO_DISPLAY_MODE_PERSONAL = 0x7f0b00f0;
    public static final int SKY_CFG_TV_VIDEO_DISPLAY_MODE_SUBTITLE = 0x7f0b00f1;
    public static final int SKY_CFG_TV_VIDEO_PLAYER_PAGE = 0x7f0b00f2;
    public static final int SKY_CFG_TV_VOLUME = 0x7f0b00f3;
    public static final int SKY_CFG_TV_WALL_SOUND_EFFECTS = 0x7f0b00f4;
    public static final int SKY_CFG_TV_WEB_NAVIGATION = 0x7f0b00f5;
    public static final int SKY_CFG_TV_YUV_CONTEXT_PAGE = 0x7f0b00f6;
    public static final int SKY_CFG_TV_YUV_DISPLAY_MODE = 0x7f0b00f7;
    /**
     * The color system names are ordered by text alone. _MAX at 0x00f9 is an ordinary entry that
     * sorts second, after _AUTO and before _NOTSTANDARD. It is not the largest ID of its run,
     * which ends at _SECAM 0x0103, so it does not mark an upper bound or a count for that run.
     * _NTSC, _NTSC_44 and _NTSC_M, and likewise _PAL through _PAL_N, are each placed by the prefix
     * rule.
     */
    public static final int SKY_TV_COLORSYSTEM_AUTO = 0x7f0b00f8;
    public static final int SKY_TV_COLORSYSTEM_MAX = 0x7f0b00f9;
    public static final int SKY_TV_COLORSYSTEM_NOTSTANDARD = 0x7f0b00fa;
    public static final int SKY_TV_COLORSYSTEM_NTSC = 0x7f0b00fb;
    public static final int SKY_TV_COLORSYSTEM_NTSC_44 = 0x7f0b00fc;
    public static final int SKY_TV_COLORSYSTEM_NTSC_M = 0x7f0b00fd;
    public static final int SKY_TV_COLORSYSTEM_PAL = 0x7f0b00fe;
    public static final int SKY_TV_COLORSYSTEM_PAL_60 = 0x7f0b00ff;
    public static final int SKY_TV_COLORSYSTEM_PAL_BGHI = 0x7f0b0100;
    public static final int SKY_TV_COLORSYSTEM_PAL_M = 0x7f0b0101;
    public static final int SKY_TV_COLORSYSTEM_PAL_N = 0x7f0b0102;
    public static final int SKY_TV_COLORSYSTEM_SECAM = 0x7f0b0103;
    /**
     * The sound system run spans 0x0104 to 0x010a. _NUM lands last only because 'N' sorts after
     * 'M', in the same way that _MAX above lands second. Its position comes from its text, not
     * from any role as an end marker.
     */
    public static final int SKY_TV_SOUNDSYSTEM_AUTO = 0x7f0b0104;
    public static final int SKY_TV_SOUNDSYSTEM_BG = 0x7f0b0105;
    public static final int SKY_TV_SOUNDSYSTEM_DK = 0x7f0b0106;
    public static final int SKY_TV_SOUNDSYSTEM_I = 0x7f0b0107;
    public static final int SKY_TV_SOUNDSYSTEM_L = 0x7f0b0108;
    public static final int SKY_TV_SOUNDSYSTEM_M = 0x7f0b0109;
    public static final int SKY_TV_SOUNDSYSTEM_NUM = 0x7f0b010a;
    /**
     * TV_attribute follows every SKY_ name because 'T' is above 'S'. The lowercase part of the
     * name does not change this, since the comparison is decided at the first character.
     */
    public static final int TV_attribute = 0x7f0b010b;
    public static final int UD = 0x7f0b010c;
    /**
     * The four VideoView_ entries at 0x010d to 0x0110 keep their mixed-case names. Their leading
     * 'V' places them after the 'U'-led name before them and ahead of _56.
     */
    public static final int VideoView_error_button = 0x7f0b010d;
    public static final int VideoView_error_text_invalid_progressive_playback = 0x7f0b010e;
    public static final int VideoView_error_text_unknown = 0x7f0b010f;
    public static final int VideoView_error_title = 0x7f0b0110;
    /**
     * _56 at 0x0111 sits between the last uppercase-led name and the first lowercase one because
     * '_' (0x5F) falls between 'Z' (0x5A) and 'a' (0x61). From here on, '_' inside a name sorts
     * below any lowercase letter.
     */
    public static final int _56 = 0x7f0b0111;
    /**
     * The sixteen abc_ entries fill 0x0112 to 0x0121. abc_action_bar_home_description (0x0112) is
     * a prefix of abc_action_bar_home_description_format and sits directly before it.
     */
    public static final int abc_action_bar_home_description = 0x7f0b0112;
    public static final int abc_action_bar_home_description_format = 0x7f0b0113;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f0b0114;
    public static final int abc_action_bar_up_description = 0x7f0b0115;
    public static final int abc_action_menu_overflow_description = 0x7f0b0116;
    public static final int abc_action_mode_done = 0x7f0b0117;
    public static final int abc_activity_chooser_view_see_all = 0x7f0b0118;
    public static final int abc_activitychooserview_choose_application = 0x7f0b0119;
    public static final int abc_searchview_description_clear = 0x7f0b011a;
    public static final int abc_searchview_description_query = 0x7f0b011b;
    public static final int abc_searchview_description_search = 0x7f0b011c;
    public static final int abc_searchview_description_submit = 0x7f0b011d;
    public static final int abc_searchview_description_voice = 0x7f0b011e;
    public static final int abc_shareactionprovider_share_with = 0x7f0b011f;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0b0120;
    public static final int abc_toolbar_collapse_description = 0x7f0b0121;
    /**
     * about takes 0x0122 as the prefix of the next five names. about_text_1 to about_text_3 are
     * consecutive (0x0124 to 0x0126), so for single-digit suffixes text order and numeric order
     * agree. The config_stick_tips_ run below shows where they stop agreeing.
     */
    public static final int about = 0x7f0b0122;
    public static final int about_dongle = 0x7f0b0123;
    public static final int about_text_1 = 0x7f0b0124;
    public static final int about_text_2 = 0x7f0b0125;
    public static final int about_text_3 = 0x7f0b0126;
    public static final int about_us = 0x7f0b0127;
    public static final int account_email = 0x7f0b0128;
    public static final int account_getting_tip = 0x7f0b0129;
    public static final int account_has_existed = 0x7f0b012a;
    public static final int account_login = 0x7f0b012b;
    public static final int account_name = 0x7f0b012c;
    public static final int account_not_existed = 0x7f0b012d;
    public static final int account_safe = 0x7f0b012e;
    public static final int acount_hint_message = 0x7f0b012f;
    public static final int action_settings = 0x7f0b0130;
    public static final int add_end = 0x7f0b0131;
    public static final int add_history = 0x7f0b0132;
    public static final int advice_success = 0x7f0b0133;
    public static final int advise = 0x7f0b0134;
    public static final int agree_with_service = 0x7f0b0135;
    public static final int album = 0x7f0b0136;
    public static final int all_channel = 0x7f0b0137;
    public static final int all_see = 0x7f0b0138;
    public static final int anonymous = 0x7f0b0139;
    public static final int app_name = 0x7f0b013a;
    public static final int attention = 0x7f0b013b;
    public static final int attribute = 0x7f0b013c;
    public static final int auto_push_start = 0x7f0b013d;
    public static final int auto_push_stop = 0x7f0b013e;
    public static final int babyborn = 0x7f0b013f;
    public static final int babygender = 0x7f0b0140;
    public static final int babygrow = 0x7f0b0141;
    /**
     * babyhistory (0x0142) precedes babyinfo (0x0143) because 'h' < 'i'. The five babyinfo_ names
     * follow their prefix at 0x0144 to 0x0148, and babyname closes the run at 0x0149 because 'n'
     * is above 'i'.
     */
    public static final int babyhistory = 0x7f0b0142;
    public static final int babyinfo = 0x7f0b0143;
    public static final int babyinfo_releation_dad = 0x7f0b0144;
    public static final int babyinfo_releation_mom = 0x7f0b0145;
    public static final int babyinfo_releation_ship = 0x7f0b0146;
    public static final int babyinfo_update_fail = 0x7f0b0147;
    public static final int babyinfo_update_success = 0x7f0b0148;
    public static final int babyname = 0x7f0b0149;
    public static final int boot_source = 0x7f0b014a;
    public static final int brightness = 0x7f0b014b;
    public static final int buy_bangbang = 0x7f0b014c;
    public static final int buytips = 0x7f0b014d;
    public static final int camera = 0x7f0b014e;
    public static final int can_not_find_version_name = 0x7f0b014f;
    public static final int cancel = 0x7f0b0150;
    public static final int capture = 0x7f0b0151;
    public static final int careeyes = 0x7f0b0152;
    public static final int change_wifi_tips = 0x7f0b0153;
    public static final int clear = 0x7f0b0154;
    public static final int clear_favorite = 0x7f0b0155;
    public static final int clear_favorite_tips = 0x7f0b0156;
    public static final int clear_history = 0x7f0b0157;
    public static final int clear_history_tips = 0x7f0b0158;
    public static final int clear_live = 0x7f0b0159;
    public static final int clear_pwd = 0x7f0b015a;
    public static final int clear_search_history = 0x7f0b015b;
    public static final int clear_video = 0x7f0b015c;
    public static final int clear_web = 0x7f0b015d;
    public static final int clear_wifi_pwd_tip = 0x7f0b015e;
    public static final int click_check = 0x7f0b015f;
    public static final int click_refrsh = 0x7f0b0160;
    public static final int collect = 0x7f0b0161;
    public static final int color = 0x7f0b0162;
    public static final int color_temperature = 0x7f0b0163;
    public static final int commit_comment_failed = 0x7f0b0164;
    public static final int commit_comment_ok = 0x7f0b0165;
    public static final int common_setting = 0x7f0b0166;
    public static final int completehint = 0x7f0b0167;
    public static final int completing_login = 0x7f0b0168;
    public static final int completing_qq_login_info = 0x7f0b0169;
    public static final int config_device = 0x7f0b016a;
    public static final int config_device_connected = 0x7f0b016b;
    /**
     * The seventeen config_stick_tips_ entries sort as text. _1 is 0x016c, _10 through _17 follow
     * at 0x016d to 0x0174, _2 only appears at 0x0175, and _9 comes last at 0x017c. Adding n to the
     * ID of _1 gives the wrong tip from n = 1 onward: for n = 1 it reads _10 instead of _2. Each
     * tip therefore has to be taken from its own field.
     */
    public static final int config_stick_tips_1 = 0x7f0b016c;
    public static final int config_stick_tips_10 = 0x7f0b016d;
    public static final int config_stick_tips_11 = 0x7f0b016e;
    public static final int config_stick_tips_12 = 0x7f0b016f;
    public static final int config_stick_tips_13 = 0x7f0b0170;
    public static final int config_stick_tips_14 = 0x7f0b0171;
    public static final int config_stick_tips_15 = 0x7f0b0172;
    public static final int config_stick_tips_16 = 0x7f0b0173;
    public static final int config_stick_tips_17 = 0x7f0b0174;
    public static final int config_stick_tips_2 = 0x7f0b0175;
    public static final int config_stick_tips_3 = 0x7f0b0176;
    public static final int config_stick_tips_4 = 0x7f0b0177;
    public static final int config_stick_tips_5 = 0x7f0b0178;
    public static final int config_stick_tips_6 = 0x7f0b0179;
    public static final int config_stick_tips_7 = 0x7f0b017a;
    public static final int config_stick_tips_8 = 0x7f0b017b;
    public static final int config_stick_tips_9 = 0x7f0b017c;
    public static final int confirm_exit = 0x7f0b017d;
    public static final int connect = 0x7f0b017e;
    public static final int connect_device = 0x7f0b017f;
    /**
     * connect_fail_ticket (0x0180) precedes connect_failed (0x0181). After the shared
     * "connect_fail", the '_' (0x5F) is lower than 'e' (0x65). This is the reverse of the
     * uppercase case above, where a letter beat '_'.
     */
    public static final int connect_fail_ticket = 0x7f0b0180;
    public static final int connect_failed = 0x7f0b0181;
    public static final int connect_failed_info = 0x7f0b0182;
    public static final int connect_refuse_ticket = 0x7f0b0183;
    public static final int connect_refused = 0x7f0b0184;
    public static final int connect_refused_info = 0x7f0b0185;
    public static final int connect_success = 0x7f0b0186;
    public static final int connect_to_to_wifi = 0x7f0b0187;
    public static final int connect_with_qq = 0x7f0b0188;
    public static final int connect_with_tel = 0x7f0b0189;
    /**
     * connected at 0x018a is the prefix of connected_info and connected_ticket, which follow at
     * 0x018b and 0x018c. connectting (0x018d) comes after all three because 'e' is below 't'.
     */
    public static final int connected = 0x7f0b018a;
    public static final int connected_info = 0x7f0b018b;
    public static final int connected_ticket = 0x7f0b018c;
    public static final int connectting = 0x7f0b018d;
    public static final int connectting_device = 0x7f0b018e;
    public static final int connectting_info = 0x7f0b018f;
    public static final int continue_play = 0x7f0b0190;
    public static final int continue_play_btn_text = 0x7f0b0191;
    public static final int continue_to_browser = 0x7f0b0192;
    public static final int contras = 0x7f0b0193;
    public static final int copy_content = 0x7f0b0194;
    public static final int copy_contented = 0x7f0b0195;
    public static final int customer_service = 0x7f0b0196;
    public static final int data_error = 0x7f0b0197;
    public static final int debunk = 0x7f0b0198;
    public static final int debunk_video = 0x7f0b0199;
    public static final int declare_duty = 0x7f0b019a;
    public static final int designer_designing = 0x7f0b019b;
    public static final int developer_developing = 0x7f0b019c;
    public static final int device_in_lan = 0x7f0b019d;
    public static final int difang = 0x7f0b019e;
    public static final int direct_login = 0x7f0b019f;
    public static final int disconnect_dongle_wifi = 0x7f0b01a0;
    public static final int disconnect_info = 0x7f0b01a1;
    public static final int disconnect_tips = 0x7f0b01a2;
    public static final int disconnected = 0x7f0b01a3;
    public static final int disconnected_ticket = 0x7f0b01a4;
    public static final int discriminating = 0x7f0b01a5;
    public static final int done = 0x7f0b01a6;
    public static final int dongle_attribute = 0x7f0b01a7;
    public static final int dongle_select_wifi = 0x7f0b01a8;
    public static final int dongle_show_wifi_list = 0x7f0b01a9;
    /**
     * dongle_unconcted_WIFI (0x01aa) precedes dongle_unconnected (0x01ab). After "dongle_uncon",
     * 'c' is below 'n', and the uppercase WIFI later in the name has no effect on its place.
     */
    public static final int dongle_unconcted_WIFI = 0x7f0b01aa;
    public static final int dongle_unconnected = 0x7f0b01ab;
    public static final int dongle_update = 0x7f0b01ac;
    public static final int dongle_wifi_get_failed = 0x7f0b01ad;
    public static final int dongle_wifi_reading = 0x7f0b01ae;
    public static final int dongle_wifi_set = 0x7f0b01af;
    /**
     * dongle_wifi_setting_fail, _succe and _timeout_tips sit at 0x01b0 to 0x01b2 in plain letter
     * order of their last word. dongle_wifi_unset follows at 0x01b3 because 'u' is above 's'.
     */
    public static final int dongle_wifi_setting_fail = 0x7f0b01b0;
    public static final int dongle_wifi_setting_succe = 0x7f0b01b1;
    public static final int dongle_wifi_setting_timeout_tips = 0x7f0b01b2;
    public static final int dongle_wifi_unset = 0x7f0b01b3;
    /**
     * download_failed, download_failed_tip, download_ok and download_ok_tip take 0x01b4 to 0x01b7.
     * downloading comes last at 0x01b8 because 'i' (0x69) is above '_' (0x5F).
     */
    public static final int download_failed = 0x7f0b01b4;
    public static final int download_failed_tip = 0x7f0b01b5;
    public static final int download_ok = 0x7f0b01b6;
    public static final int download_ok_tip = 0x7f0b01b7;
    public static final int downloading = 0x7f0b01b8;
    public static final int duty_content = 0x7f0b01b9;
    public static final int email_exist = 0x7f0b01ba;
    public static final int email_format_error_message = 0x7f0b01bb;
    public static final int email_send_failed = 0x7f0b01bc;
    public static final int enter = 0x7f0b01bd;
    public static final int example_email = 0x7f0b01be;
    public static final int favorite = 0x7f0b01bf;
    public static final int favorite_after_login_hint = 0x7f0b01c0;
    public static final int feedback_online = 0x7f0b01c1;
    public static final int film = 0x7f0b01c2;
    public static final int forget_password = 0x7f0b01c3;
    public static final int function_introduction = 0x7f0b01c4;
    public static final int gender_female = 0x7f0b01c5;
    public static final int gender_male = 0x7f0b01c6;
    public static final int gender_secrete = 0x7f0b01c7;
    public static final int get_captcha = 0x7f0b01c8;
    public static final int getting = 0x7f0b01c9;
    public static final int go_now = 0x7f0b01ca;
    public static final int has_push = 0x7f0b01cb;
    public static final int has_registered = 0x7f0b01cc;
    public static final int hascollect = 0x7f0b01cd;
    public static final int hello_world = 0x7f0b01ce;
    public static final int hint_click_to_connect_dongle = 0x7f0b01cf;
    public static final int history = 0x7f0b01d0;
    public static final int homepage = 0x7f0b01d1;
    public static final int i_know = 0x7f0b01d2;
    public static final int info_center = 0x7f0b01d3;
    public static final int information = 0x7f0b01d4;
    public static final int input_captcha_hint = 0x7f0b01d5;
    public static final int input_mail_no_hint = 0x7f0b01d6;
    public static final int input_mobile_hint = 0x7f0b01d7;
    public static final int input_mobile_label = 0x7f0b01d8;
    public static final int input_mobile_no_hint = 0x7f0b01d9;
    /**
     * input_pass_hint (0x01da) precedes input_password (0x01db) because '_' is below 'w'.
     * input_password is then the prefix of the five input_password_ names at 0x01dc to 0x01e0.
     */
    public static final int input_pass_hint = 0x7f0b01da;
    public static final int input_password = 0x7f0b01db;
    public static final int input_password_hint = 0x7f0b01dc;
    public static final int input_password_label = 0x7f0b01dd;
    public static final int input_password_login = 0x7f0b01de;
    public static final int input_password_next = 0x7f0b01df;
    public static final int input_re_password_hint = 0x7f0b01e0;
    public static final int input_verify_hint = 0x7f0b01e1;
    public static final int input_verify_label = 0x7f0b01e2;
    public static final int input_verify_resend = 0x7f0b01e3;
    public static final int input_wifi_password = 0x7f0b01e4;
    public static final int interrunpted = 0x7f0b01e5;
    public static final int is_the_latest_version = 0x7f0b01e6;
    public static final int jiesao = 0x7f0b01e7;
    /**
     * The twenty-six key_ names form one block from key_comment_content at 0x01e8 to key_word_vid
     * at 0x0201. They are grouped by their second word (comment, favorite, history, vote, word)
     * and ordered within each group by the rest of the name. For example, key_history_pos sits at
     * 0x01f1 between _episode and _uid.
     */
    public static final int key_comment_content = 0x7f0b01e8;
    public static final int key_comment_type = 0x7f0b01e9;
    public static final int key_comment_uid = 0x7f0b01ea;
    public static final int key_comment_vid = 0x7f0b01eb;
    public static final int key_favorite_date = 0x7f0b01ec;
    public static final int key_favorite_episode = 0x7f0b01ed;
    public static final int key_favorite_uid = 0x7f0b01ee;
    public static final int key_favorite_vid = 0x7f0b01ef;
    public static final int key_history_episode = 0x7f0b01f0;
    public static final int key_history_pos = 0x7f0b01f1;
    public static final int key_history_uid = 0x7f0b01f2;
    public static final int key_history_vid = 0x7f0b01f3;
    public static final int key_history_watch_date = 0x7f0b01f4;
    public static final int key_history_watch_last = 0x7f0b01f5;
    public static final int key_history_watch_type = 0x7f0b01f6;
    public static final int key_vote_bywho = 0x7f0b01f7;
    public static final int key_vote_cmtid = 0x7f0b01f8;
    public static final int key_vote_who = 0x7f0b01f9;
    public static final int key_word_advice = 0x7f0b01fa;
    public static final int key_word_email = 0x7f0b01fb;
    public static final int key_word_episode = 0x7f0b01fc;
    public static final int key_word_old_passwd = 0x7f0b01fd;
    public static final int key_word_passwd = 0x7f0b01fe;
    public static final int key_word_serial = 0x7f0b01ff;
    public static final int key_word_userid = 0x7f0b0200;
    public static final int key_word_vid = 0x7f0b0201;
    public static final int ku6 = 0x7f0b0202;
    public static final int lanlianfeng = 0x7f0b0203;
    public static final int live = 0x7f0b0204;
    /**
     * load_fail (0x0205) and load_succeed (0x0206) precede loading_online_media (0x0207) because
     * '_' sorts below 'i'. loading_online_media_fail then follows its prefix at 0x0208.
     */
    public static final int load_fail = 0x7f0b0205;
    public static final int load_succeed = 0x7f0b0206;
    public static final int loading_online_media = 0x7f0b0207;
    public static final int loading_online_media_fail = 0x7f0b0208;
    public static final int localResource_isAvailable = 0x7f0b0209;
    public static final int local_audio = 0x7f0b020a;
    public static final int local_picture = 0x7f0b020b;
    public static final int local_resource = 0x7f0b020c;
    public static final int local_video = 0x7f0b020d;
    public static final int login = 0x7f0b020e;
    public static final int login_failed = 0x7f0b020f;
    public static final int login_label = 0x7f0b0210;
    public static final int login_label_password = 0x7f0b0211;
    public static final int login_label_signin = 0x7f0b0212;
    public static final int login_label_username = 0x7f0b0213;
    public static final int login_name = 0x7f0b0214;
    public static final int login_name_hint = 0x7f0b0215;
    public static final int login_pwd_hint = 0x7f0b0216;
    public static final int login_re_label_password = 0x7f0b0217;
    public static final int login_register_link = 0x7f0b0218;
    /**
     * login_succe, login_success and login_success_info take 0x0219 to 0x021b, each name the
     * prefix of the next. The login_ run ends at 0x0222, and logout follows at 0x0223 because 'o'
     * is above 'i'.
     */
    public static final int login_succe = 0x7f0b0219;
    public static final int login_success = 0x7f0b021a;
    public static final int login_success_info = 0x7f0b021b;
    public static final int login_username_hint = 0x7f0b021c;
    public static final int login_verifycode_hint = 0x7f0b021d;
    public static final int login_warn_mobile_info = 0x7f0b021e;
    public static final int login_warn_password_info = 0x7f0b021f;
    public static final int login_warn_repassword_info = 0x7f0b0220;
    public static final int login_warn_ret_info = 0x7f0b0221;
    public static final int login_warn_verifycode_info = 0x7f0b0222;
    public static final int logout = 0x7f0b0223;
    public static final int mediacontroller_play_pause = 0x7f0b0224;
    public static final int miracast = 0x7f0b0225;
    public static final int miracast_hint = 0x7f0b0226;
    public static final int miracast_start = 0x7f0b0227;
    public static final int miracast_tips = 0x7f0b0228;
    public static final int modify = 0x7f0b0229;
    public static final int modify_wifi = 0x7f0b022a;
    public static final int mofify_now = 0x7f0b022b;
    public static final int month = 0x7f0b022c;
    public static final int mute = 0x7f0b022d;
    public static final int my_favorite = 0x7f0b022e;
    public static final int need_connect_dongle_wifi = 0x7f0b022f;
    public static final int net_exception_retry = 0x7f0b0230;
    public static final int network_anomaly_gets_the_version_failed = 0x7f0b0231;
    public static final int network_error_retry = 0x7f0b0232;
    public static final int network_exception = 0x7f0b0233;
    public static final int network_exception_refreh_after = 0x7f0b0234;
    public static final int network_exception_title_hints = 0x7f0b0235;
    public static final int network_failed = 0x7f0b0236;
    public static final int network_nowifi_exception_title_hints = 0x7f0b0237;
    public static final int network_unavalable = 0x7f0b0238;
    /**
     * The three new_pwd_ names at 0x0239 to 0x023b precede news (0x023c) because '_' (0x5F) is
     * below 's' (0x73). new_pwd_re_new_pwd_error sits between _error and _too_short because 'r'
     * falls between 'e' and 't'.
     */
    public static final int new_pwd_error = 0x7f0b0239;
    public static final int new_pwd_re_new_pwd_error = 0x7f0b023a;
    public static final int new_pwd_too_short = 0x7f0b023b;
    public static final int news = 0x7f0b023c;
    public static final int next = 0x7f0b023d;
    public static final int no_baby_info = 0x7f0b023e;
    /**
     * no_connect_tips (0x023f) precedes no_connected (0x0240) because '_' is below 'e'. none lands
     * at 0x0243, after every no_ name, because 'n' is above '_'.
     */
    public static final int no_connect_tips = 0x7f0b023f;
    public static final int no_connected = 0x7f0b0240;
    public static final int no_result = 0x7f0b0241;
    public static final int no_sdcard_no_enough_space = 0x7f0b0242;
    public static final int none = 0x7f0b0243;
    public static final int normal_question = 0x7f0b0244;
    public static final int notitle = 0x7f0b0245;
    public static final int ok = 0x7f0b0246;
    public static final int old_pwd_error = 0x7f0b0247;
    public static final int old_pwd_format_error = 0x7f0b0248;
    public static final int old_pwd_too_short = 0x7f0b0249;
    public static final int online_movie = 0x7f0b024a;
    public static final int open_web_failed = 0x7f0b024b;
    public static final int other = 0x7f0b024c;
    public static final int password_dif_tip = 0x7f0b024d;
    public static final int password_error = 0x7f0b024e;
    /**
     * The six permission_ entries at 0x024f to 0x0254 come in pairs, each group's _description
     * directly before its _label, since 'd' is below 'l'.
     */
    public static final int permission_group_tools_description = 0x7f0b024f;
    public static final int permission_group_tools_label = 0x7f0b0250;
    public static final int permission_receive_messages_description = 0x7f0b0251;
    public static final int permission_receive_messages_label = 0x7f0b0252;
    public static final int permission_write_providers_description = 0x7f0b0253;
    public static final int permission_write_providers_label = 0x7f0b0254;
    public static final int phone_number_input_tip = 0x7f0b0255;
    public static final int physics = 0x7f0b0256;
    public static final int picture_dnr = 0x7f0b0257;
    public static final int picture_mode = 0x7f0b0258;
    public static final int picture_setting = 0x7f0b0259;
    public static final int planner_planing = 0x7f0b025a;
    public static final int play_time_config = 0x7f0b025b;
    /**
     * The eleven please_ entries run from 0x025c to 0x0266. please_connect_home_wifi precedes
     * please_connect_wifi because 'h' is below 'w', although both share the "please_connect_"
     * start.
     */
    public static final int please_connect_home_wifi = 0x7f0b025c;
    public static final int please_connect_wifi = 0x7f0b025d;
    public static final int please_enter_new_pwd = 0x7f0b025e;
    public static final int please_enter_old_pwd = 0x7f0b025f;
    public static final int please_input_content = 0x7f0b0260;
    public static final int please_input_keyword = 0x7f0b0261;
    public static final int please_input_name = 0x7f0b0262;
    public static final int please_scan_dongle = 0x7f0b0263;
    public static final int please_select = 0x7f0b0264;
    public static final int please_set_password = 0x7f0b0265;
    public static final int please_speak = 0x7f0b0266;
    public static final int pm_pming = 0x7f0b0267;
    public static final int ppt_left_tips = 0x7f0b0268;
    public static final int ppt_right_tips = 0x7f0b0269;
    public static final int pull_to_refresh = 0x7f0b026a;
    public static final int pullup_to_load = 0x7f0b026b;
    public static final int push_fail = 0x7f0b026c;
    public static final int push_success = 0x7f0b026d;
    /**
     * The pwd_ run spans 0x026e to 0x0273. pwd_setting_fail and pwd_setting_success are adjacent
     * at 0x0271 and 0x0272, and pwd_too_long closes the run.
     */
    public static final int pwd_format_error_message = 0x7f0b026e;
    public static final int pwd_hint_message = 0x7f0b026f;
    public static final int pwd_retrain_sendemail_success = 0x7f0b0270;
    public static final int pwd_setting_fail = 0x7f0b0271;
    public static final int pwd_setting_success = 0x7f0b0272;
    public static final int pwd_too_long = 0x7f0b0273;
    public static final int qiyi = 0x7f0b0274;
    public static final int qq = 0x7f0b0275;
    public static final int qq_login_error = 0x7f0b0276;
    public static final int qq_login_info = 0x7f0b0277;
    public static final int qq_number = 0x7f0b0278;
    public static final int question = 0x7f0b0279;
    public static final int question_help = 0x7f0b027a;
    public static final int raoming_hint_text = 0x7f0b027b;
    public static final int re_new_pwd_error = 0x7f0b027c;
    /**
     * The recommend_text_ entries are in alphabetical order of their spelled-out words: _five_six
     * (0x027d), _six, _three_four, _two (0x0280). Their IDs do not follow the numbers those words
     * spell.
     */
    public static final int recommend_text_five_six = 0x7f0b027d;
    public static final int recommend_text_six = 0x7f0b027e;
    public static final int recommend_text_three_four = 0x7f0b027f;
    public static final int recommend_text_two = 0x7f0b0280;
    public static final int refresh_fail = 0x7f0b0281;
    public static final int refresh_succeed = 0x7f0b0282;
    public static final int reg_success_info = 0x7f0b0283;
    public static final int register = 0x7f0b0284;
    public static final int register_account = 0x7f0b0285;
    public static final int register_btn_message = 0x7f0b0286;
    public static final int register_error = 0x7f0b0287;
    public static final int register_success = 0x7f0b0288;
    public static final int reinput_password_tip = 0x7f0b0289;
    /**
     * release_to_load (0x028a) precedes release_to_refresh (0x028b) because 'l' is below 'r', the
     * same order as pull_to_refresh and pullup_to_load higher up.
     */
    public static final int release_to_load = 0x7f0b028a;
    public static final int release_to_refresh = 0x7f0b028b;
    public static final int remote_back = 0x7f0b028c;
    public static final int remote_home = 0x7f0b028d;
    public static final int remote_menu = 0x7f0b028e;
    public static final int remote_text = 0x7f0b028f;
    public static final int reproduction = 0x7f0b0290;
    public static final int resend_message = 0x7f0b0291;
    public static final int reset_dongle_wifi_password = 0x7f0b0292;
    public static final int reset_verifycode_link = 0x7f0b0293;
    public static final int resource = 0x7f0b0294;
    public static final int restart_dongle_tips = 0x7f0b0295;
    public static final int restore_factory = 0x7f0b0296;
    public static final int restore_factory_tips = 0x7f0b0297;
    public static final int retrainpwd = 0x7f0b0298;
    public static final int retry = 0x7f0b0299;
    public static final int retry_send = 0x7f0b029a;
    public static final int returnbtntext = 0x7f0b029b;
    public static final int save_failed = 0x7f0b029c;
    public static final int score_me = 0x7f0b029d;
    public static final int search = 0x7f0b029e;
    public static final int search_add_tips = 0x7f0b029f;
    public static final int search_hint = 0x7f0b02a0;
    public static final int search_no_result = 0x7f0b02a1;
    public static final int searching = 0x7f0b02a2;
    public static final int searching_add = 0x7f0b02a3;
    public static final int searching_dongle = 0x7f0b02a4;
    public static final int searies = 0x7f0b02a5;
    public static final int select_dongle = 0x7f0b02a6;
    public static final int select_gender = 0x7f0b02a7;
    public static final int select_wifi = 0x7f0b02a8;
    public static final int select_wifi_tips = 0x7f0b02a9;
    public static final int send = 0x7f0b02aa;
    public static final int send_failed = 0x7f0b02ab;
    public static final int send_ok = 0x7f0b02ac;
    public static final int sending = 0x7f0b02ad;
    /**
     * set_failed and set_success (0x02ae and 0x02af) come before setting (0x02b0) because '_' is
     * below 't'. setting is then the prefix of setting_fail and setting_now at 0x02b1 and 0x02b2.
     */
    public static final int set_failed = 0x7f0b02ae;
    public static final int set_success = 0x7f0b02af;
    public static final int setting = 0x7f0b02b0;
    public static final int setting_fail = 0x7f0b02b1;
    public static final int setting_now = 0x7f0b02b2;
    public static final int shake_title = 0x7f0b02b3;
    public static final int share_to = 0x7f0b02b4;
    public static final int sharpness = 0x7f0b02b5;
    public static final int skip = 0x7f0b02b6;
    public static final int skip_now = 0x7f0b02b7;
    public static final int sleep_timer = 0x7f0b02b8;
    public static final int slide_start = 0x7f0b02b9;
    public static final int slide_stop = 0x7f0b02ba;
    /**
     * The fifteen sms_send_ entries run from 0x02bb to 0x02c9. The three sms_send_cellphone_ names
     * sit together at 0x02bd to 0x02bf, and sms_send_error (0x02c2) precedes sms_send_failed
     * (0x02c3) in plain letter order.
     */
    public static final int sms_send_account_locked = 0x7f0b02bb;
    public static final int sms_send_account_no_more_money = 0x7f0b02bc;
    public static final int sms_send_cellphone_backlist = 0x7f0b02bd;
    public static final int sms_send_cellphone_format_error = 0x7f0b02be;
    public static final int sms_send_cellphone_overtime = 0x7f0b02bf;
    public static final int sms_send_content_not_check = 0x7f0b02c0;
    public static final int sms_send_content_over = 0x7f0b02c1;
    public static final int sms_send_error = 0x7f0b02c2;
    public static final int sms_send_failed = 0x7f0b02c3;
    public static final int sms_send_ip_limited = 0x7f0b02c4;
    public static final int sms_send_mail_format_error = 0x7f0b02c5;
    public static final int sms_send_success = 0x7f0b02c6;
    public static final int sms_send_system_updating = 0x7f0b02c7;
    public static final int sms_send_verify_failed = 0x7f0b02c8;
    public static final int sms_send_viplevel_low = 0x7f0b02c9;
    public static final int sohu = 0x7f0b02ca;
    public static final int sound_mode = 0x7f0b02cb;
    public static final int sound_spdif = 0x7f0b02cc;
    public static final int source_select = 0x7f0b02cd;
    public static final int start_download = 0x7f0b02ce;
    public static final int start_use_text = 0x7f0b02cf;
    public static final int stop_play_btn_text = 0x7f0b02d0;
    public static final int stop_to_browser = 0x7f0b02d1;
    public static final int stopplayhint = 0x7f0b02d2;
    public static final int subwoofer = 0x7f0b02d3;
    public static final int surround = 0x7f0b02d4;
    public static final int system_setting = 0x7f0b02d5;
    /**
     * thereis (0x02d6) is the prefix of thereisother1words and thereisother2words. Those two
     * follow at 0x02d7 and 0x02d8, ordered by the digit in their names.
     */
    public static final int thereis = 0x7f0b02d6;
    public static final int thereisother1words = 0x7f0b02d7;
    public static final int thereisother2words = 0x7f0b02d8;
    public static final int elraro_direction = 0x7f0b02d9;
    public static final int tip_message = 0x7f0b02da;
    /**
     * The three title_activity_ entries at 0x02db to 0x02dd precede title_code_info (0x02de)
     * because 'a' is below 'c'.
     */
    public static final int title_activity_eyes_protected = 0x7f0b02db;
    public static final int title_activity_help = 0x7f0b02dc;
    public static final int title_activity_time_tip_dialog = 0x7f0b02dd;
    public static final int title_code_info = 0x7f0b02de;
    public static final int travel = 0x7f0b02df;
    public static final int tudou = 0x7f0b02e0;
    public static final int tv_hint_click_to_buy_dongle = 0x7f0b02e1;
    public static final int tv_name = 0x7f0b02e2;
    public static final int tv_system_setting = 0x7f0b02e3;
    /**
     * unknow (0x02e4) is the prefix of the next two names. unknow_error (0x02e5) comes before
     * unknownexception_retry (0x02e6) because '_' (0x5F) is below 'n' (0x6E).
     */
    public static final int unknow = 0x7f0b02e4;
    public static final int unknow_error = 0x7f0b02e5;
    public static final int unknownexception_retry = 0x7f0b02e6;
    public static final int update_download_tips = 0x7f0b02e7;
    public static final int update_online = 0x7f0b02e8;
    public static final int update_password_failed_retry = 0x7f0b02e9;
    public static final int update_password_success = 0x7f0b02ea;
    public static final int update_pwd = 0x7f0b02eb;
    public static final int use_instruction = 0x7f0b02ec;
    public static final int use_introduce = 0x7f0b02ed;
    public static final int user_not_exist = 0x7f0b02ee;
    public static final int variety = 0x7f0b02ef;
    public static final int verify_code_correct = 0x7f0b02f0;
    public static final int verify_code_not_correct = 0x7f0b02f1;
    public static final int version_check = 0x7f0b02f2;
    public static final int viberate = 0x7f0b02f3;
    /**
     * video_connecting, video_loading and video_play_title fill 0x02f4 to 0x02f6. videourlerror
     * follows at 0x02f7 because 'u' (0x75) is above '_'.
     */
    public static final int video_connecting = 0x7f0b02f4;
    public static final int video_loading = 0x7f0b02f5;
    public static final int video_play_title = 0x7f0b02f6;
    public static final int videourlerror = 0x7f0b02f7;
    public static final int vitamio_init_decoders = 0x7f0b02f8;
    public static final int vitamio_library_app_name = 0x7f0b02f9;
    public static final int voice_reader = 0x7f0b02fa;
    public static final int voice_starting = 0x7f0b02fb;
    /**
     * volume (0x02fc) precedes volume_setting (0x02fd) as its prefix, and the next name at 0x02fe
     * starts with "wa", which sorts after "vo".
     */
    public static final int volume = 0x7f0b02fc;
    public static final int volume_setting = 0x7f0b02fd;
    public static final int wall_sound = 0x7f0b02fe;
    public static final int wechat_number_search = 0x7f0b02ff;
    public static final int weishi = 0x7f0b0300;
    public static final int wifi_device = 0x7f0b0301;
    public static final int wifi_setting = 0x7f0b0302;
    public static final int wx_session = 0x7f0b0303;
    public static final int wx_timeline = 0x7f0b0304;
    public static final int xunlei = 0x7f0b0305;
    public static final int yangshi = 0x7f0b0306;
    public static final int year = 0x7f0b0307;
    public static final int yellow_warn_nonetwork_text = 0x7f0b0308;
    public static final int yellow_warn_server_text = 0x7f0b0309;
    public static final int youku = 0x7f0b030a;
    public static final int young = 0x7f0b030b;
    /**
     * At 0x030c this is the highest index, 780, which matches 781 fields counted from 0x0000.
     * Because the indices are dense and follow name order, a stored copy of any of these numbers
     * is only meaningful against this exact table. The inlining described at the class declaration
     * means every class that reads a field holds such a copy.
     */
    public static final int your_phone_number = 0x7f0b030c;
}
