/*
 * Characters that frame log records, plus name enums: records end with a newline and fields are
 * separated by \005. VideoModuleAction names are written into fields through toString.
 */
package com.obbetia.webSDK.log;

public class LogConstants
{
  public static final char FIELD_END = '\n';
  public static final char FIELD_SEPARATOR = '\005';

  public static enum ComplexLogName
  {
    VideoSeek, 
    VideoPlayAction, 
    VideoStuck, 
    ModuleAction, 
    ExternAccess, 
    SignalSourceChoose, 
    NetworkConnect, 
    TVTimelong, 
    ServiceReload, 
    Other;
  }

  public static enum VideoModuleAction {
    Start, 
    Seek, 
    Pause, 
    Resume, 
    Stop, 
    Other;
  }
}
