/*
 * Carries a command name, its target and a nested SkyData of parameters, and converts them to and
 * from SkyData text. The parameters travel as a string field "params" that holds a second
 * serialized SkyData. The string constructor parses that field back, so toString output
 * round-trips through DECommandData(String).
 */
package com.obbetia.deservice1.data;

import com.obbetia.deservice1.temp.SkyData;

/**
 * 发送的command
 *        target:优先可用值
 */
public class DECommandData {
    public String target;
    public String command;
    public SkyData params;
    
    public DECommandData(String data) {
        SkyData skyData = new SkyData(data);
        target = skyData.getString("target");
        command = skyData.getString("command");
        params = new SkyData(skyData.getString("params"));
    }
    
    public DECommandData(String target, String command) {
        this.target = target;
        this.command = command;
        this.params = new SkyData();
    }
    
    public DECommandData(String target, String command, SkyData params) {
        this.target = target;
        this.command = command;
        this.params = params;
    }
    
    public void addParams(String id, String value) {
        // Recreates params when it is null, for example after the three-argument constructor was
        // given null.
        if (params == null)
            params = new SkyData();
        
        params.add(id, value);
    }
    
    @Override
    public String toString() {
        SkyData data = new SkyData();
        // 避免出现NULL字符串
        if (target == null) {
            data.add("target", "");
        } else {
            data.add("target", target.toString());
        }
        data.add("command", command);
        // params must be non-null here, since its text is nested as a string.
        data.add("params", params.toString());
        
        return data.toString();
    }
}
