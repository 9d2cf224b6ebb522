/*
 * Client for the "base/upgrade" namespace and "upgradeAction" controller. It queries upgrade
 * information, module lists, registration and callbacks. Each method builds a map of strings,
 * sends it with a remote function name through the inherited callFunc, and converts the reply to a
 * domain object, a list or an int. Nested map arguments are sent as one JSON string under the key
 * "params". Failure handling differs by method: some wrap the exception in a RuntimeException,
 * some print it and return an empty object or null, and the rest let it propagate.
 */
package com.obbetia.webSDK.webservice.upgrade;

import com.alibaba.fastjson.JSONObject;
import com.obbetia.webSDK.factory.WebSimpleFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.webservice.base.BaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeService  extends BaseService
{
  /**
   * Controller and namespace are fixed for every instance; only the entry point passed to the
   * constructor varies.
   */
  private static String CONTROLLER_NAME = "upgradeAction";
  private static String FUNCION_NAME_SPACE = "base/upgrade";

  public UpgradeService(String entryPoint)
  {
    super(entryPoint, FUNCION_NAME_SPACE, CONTROLLER_NAME);
  }

  public static void main(String[] args)
  {
    UpgradeService upgradeService = WebSimpleFactory.getInstance(EntryPointEnum.skyTvos).createUpgradeService();
    // The inherited static setSession is called after the service is created but before any remote
    // call.
    setSession("123");
    try
    {
      // getIPtvUpgradeInfo has no catch of its own, so this try is what keeps a failure from
      // ending main.
      IPTVDomain iptvDomain = upgradeService.getIPtvUpgradeInfo("0", "0");
      System.out.println("iptvdomain=" + iptvDomain);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    List moduleList = upgradeService.getModuleUpgradeList("001122334455");
    System.out.println("domains=" + moduleList);
    // getModuleUpgradeList returns null on failure, so the list is checked before it is read.
    if (moduleList != null)
    {
      System.out.println("domains.size=" + moduleList.size());
      for (int i = 0; i < moduleList.size(); i++)
      {
        ModuleUpgradeDomain moduleDomain = (ModuleUpgradeDomain)moduleList.get(i);
        print("package", moduleDomain.bag_name);
        print("url", moduleDomain.download_url);
        print("module", moduleDomain.module_name);
        print("filesize", ""+moduleDomain.getFilesize());
        print("moduleversion", ""+moduleDomain.getModuleVersion());
      }
    }
  }

  static void print(String key, String value)
  {
    System.out.println(key + ":" + value);
  }

  /**
   * Any failure is thrown to the caller as a RuntimeException.
   */
  public UpgradeDomain GetAllUserUpgradeVesion(Map params)
  {
    try
    {
      HashMap map = new HashMap();
      // The whole params map is serialised with fastjson into a single JSON string.
      map.put("params", JSONObject.toJSON(params).toString());
      UpgradeDomain upgradeDomain = (UpgradeDomain)callFunc("GetAllUserUpgradeVesion", map).toObject(UpgradeDomain.class);
      return upgradeDomain;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  public int UnRegisterSoft(SoftType softType, String mac, Map params)
  {
    HashMap map = new HashMap();
    // The enum's name is sent as text, e.g. SoftType.dtv becomes "dtv".
    map.put("softType", softType.toString());
    map.put("mac", mac);
    // A null params map fails in the serialisation step here, before any remote call.
    map.put("params", JSONObject.toJSON(params).toString());
    return callFunc("UnRegisterSoft", map).toInt();
  }

  public int UpgradeCallback(String mac, int packageId, int packageType, int type, int resultCode, int pushMsgId)
  {
    HashMap map = new HashMap();
    map.put("mac", mac);
    // Each int becomes text by concatenation with the empty string, e.g. packageId 7 becomes "7".
    map.put("PackageId", ""+packageId);
    map.put("PackageType", ""+packageType);
    map.put("type", ""+type);
    // The result code is sent under the key spelled resule_code.
    map.put("resule_code", ""+resultCode);
    map.put("PushMsgId", ""+pushMsgId);
    return callFunc("UpgradeCallback", map).toInt();
  }

  public DTVDomain getDtvUpgradeInfo(String dtvCode, String dtvVersion, String hwVersion)
  {
    try
    {
      HashMap map = new HashMap();
      map.put("dtv_code", dtvCode);
      map.put("dtv_version", dtvVersion);
      map.put("hw_version", hwVersion);
      DTVDomain dtvDomain = (DTVDomain)callFunc("getDtvUpgradeInfo", map).toObject(DTVDomain.class);
      return dtvDomain;
    }
    catch (Exception e)
    {
      // Any failure is printed and a new empty DTVDomain is returned below, so this path never
      // yields null.
      e.printStackTrace();
    }
    return new DTVDomain();
  }

  public IPTVDomain getIPtvUpgradeInfo(String versionCode, String version)
  {
    HashMap map = new HashMap();
    map.put("iptv_package_version_code", versionCode);
    map.put("iptv_package_version", version);
    // No catch here: conversion or call failures reach the caller directly.
    return (IPTVDomain)callFunc("GetIPTVUpgradeInfo", map).toObject(IPTVDomain.class);
  }

  public List getModuleUpgradeList(String mac)
  {
    try
    {
      HashMap map = new HashMap();
      map.put("mac", mac);
      List list = callFunc("GetModuleUpgradeLists", map).toList(ModuleUpgradeDomain.class);
      return list;
    }
    catch (Exception e)
    {
      // On failure the stack trace is printed and null is returned, which callers must check, as
      // main does.
      e.printStackTrace();
    }
    return null;
  }

  public UpgradeDomain getUpgradeInfo(String mac)
  {
    try
    {
      HashMap map = new HashMap();
      map.put("mac", mac);
      UpgradeDomain upgradeDomain = (UpgradeDomain)callFunc("getUpgradeInfo", map).toObject(UpgradeDomain.class);
      return upgradeDomain;
    }
    catch (Exception e)
    {
      // Any failure is wrapped in an unchecked exception, the same as in GetAllUserUpgradeVesion.
      throw new RuntimeException(e);
    }
  }

  public int submitSoftInfo(SoftType softType, String devMac, String userId, Map params)
  {
    // Changes the caller's map by adding dev_mac and user_id before serialising it. A null userId
    // is appended as the text "null".
    params.put("dev_mac", devMac);
    params.put("user_id", new StringBuilder().append(userId).toString());
    Object json = JSONObject.toJSON(params);
    HashMap map = new HashMap();
    map.put("soft_type", softType.toString());
    // soft_type goes as a separate key, and the rest of the data goes as one JSON string.
    map.put("params", json.toString());
    return callFunc("SubmitInfo", map).toInt();
  }

  /**
   * Constant names are sent as text by UnRegisterSoft and submitSoftInfo, so renaming a constant
   * changes what goes over the wire.
   */
  public enum SoftType
  {
    system, dtv, iptv, appstore, module, epg, video_plugin;
  }
}
