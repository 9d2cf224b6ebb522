/*
 * Holds typed key-value pairs and turns them into a compact string and back. In toString(), values
 * added with add() are written through a SkyKeyValueWriter, zipped by SkyZipper and
 * Base64-encoded; the String constructor reverses those steps and answers getters through a
 * SkyKeyValueReader. An instance is either a builder (values map filled, reader null) or a parsed
 * view (reader set, values unset), and getString picks its source by whether reader is set. Nested
 * SkyData are stored as their own encoded string and decoded again by getSkyData.
 */
package com.obbetia.deservice.temp;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SkyData {
    /**
     * Key to value as added; the value's runtime class later decides which writer call toString
     * uses for it.
     */
    private HashMap values;
    /**
     * Gives toString its set of keys to walk; it mirrors the keys of values, so a repeated add of
     * one key keeps one entry holding the last value.
     */
    private Set keys;
    /**
     * Set only by deserialize; once non-null, every getter reads from it instead of from values.
     */
    private SkyKeyValueReader reader=null;
    //解析反序列化的数据
    public SkyData(){
        values=new HashMap();
        keys=new HashSet();
    }
    /**
     * Parsed view: values and keys are left unset, so reads go through the reader built by
     * deserialize.
     */
    public SkyData(String data){
        inputData =data;
        deserialize(inputData);
    }
    //add 序列化数据
    public void add(String key,String value){
        if((key!=null)&&(value!=null)){
            values.put(key, value);
            keys.add(key);
        }
    }
    public void add(String key,byte[] value){
        if(key!=null){
            if(value!=null){
                values.put(key, value);
                keys.add(key);
            }
        }
    }
    public void add(String key,List value){
        if((key!=null)&&(value!=null)){
            values.put(key, value);
            keys.add(key);
        }
    }
    /**
     * The int is boxed to Integer; toString later writes it as text, and getInt parses that text
     * back.
     */
    public void add(String key,int value){
        if(key!=null){
            values.put(key, value);
            keys.add(key);
        }
    }
    public void add(String key,float value){
        if(key!=null){
            values.put(key, value);
            keys.add(key);
        }
    }
    public void add(String key,boolean value){
        if(key!=null){
            values.put(key, value);
            keys.add(key);
        }
    }
    //支持对象的复合
    public void add(String key,SkyData skyData){
        if((key!=null)&&(skyData!=null)){
            values.put(key, skyData);
            keys.add(key);
        }
    }
    //get 反序列化数据
    public String getString(String key){
        // On a builder instance a missing key gives null and a stored value comes back through
        // toString(), so an added 5 reads back as "5".
        String rets =null;
        if(reader==null){
            if(values!=null){
                Object ob=values.get(key);
                if(ob!=null)rets=ob.toString();
            }
        }else rets =reader.readString(key);

        return rets;
    }
    public byte[] getBytes(String key){
        byte[] rets=null;
        // Only a parsed instance can return bytes; on a builder this stays null even for a key
        // added with add(String, byte[]).
        if(reader==null){
        }else rets =reader.readBytes(key);
        return rets;
    }
    public List getStringList(String key){
        List rets =null;
        // As with getBytes, a builder instance returns null here; only the reader supplies lists.
        if(reader==null){
        }else rets =reader.readStringList(key);

        return rets;
    }
    public int getInt(String key){
        int rets=0;
        // A missing key gives 0; text that is not a decimal integer makes Integer.parseInt throw
        // NumberFormatException.
        String str = getString(key);
        if(str!=null) rets = Integer.parseInt(str);
        return rets;
    }
    public float getFloat(String key){
        float rets=0;
        String str = getString(key);
        // A missing key gives 0; unparsable text makes Float.parseFloat throw
        // NumberFormatException.
        if(str!=null) rets = Float.parseFloat(str);
        return rets;
    }
    public boolean getBoolean(String key){
        boolean rets=false;
        String str = getString(key);
        // Boolean.parseBoolean yields true only for "true" in any letter case; anything else,
        // including a missing key, gives false.
        if(str!=null) rets = Boolean.parseBoolean(str);
        return rets;
    }
    //支持对象的复合
    public SkyData getSkyData(String key){
        // The nested value was written as its encoded string, so it is decoded by building a new
        // parsed SkyData; a missing key gives null.
        String skyDataStr = getString(key);
        SkyData rets=null;
        if(skyDataStr!=null){
           rets = new SkyData(skyDataStr);
        }
        return rets;
    }
    /**
     * Encoded form: either the constructor's input or the result cached by the first successful
     * toString().
     */
    private String inputData = null;
    public String toString(){
        String rets = null;
        // Once inputData is set, the same string is returned, so adds made after the first
        // toString() do not show up in the output.
        if(inputData==null){
            //由于解析的数据，可能不是重新组合数据，所以需要单独判断
            //此处用来组装将要转换的数据，返回组装后的字符串
            SkyKeyValueWriter writer =SkyKeyValueWriterFactory.createKeyValueWriter("SkyData");
            Iterator iterator = keys.iterator();
            while(iterator.hasNext()){
                String key =(String) iterator.next();
                // Dispatch on the runtime class: byte[] and ArrayList get their own writer calls,
                // while every other value, including a non-ArrayList List or a nested SkyData, is
                // written as its toString() text.
                if(values.get(key).getClass().getSimpleName().equals("byte[]")){
                    writer.write(key, (byte[])values.get(key));
                }else if(values.get(key).getClass().getSimpleName().equals("ArrayList")){
                    writer.write(key, (ArrayList)values.get(key));
                }else{
                    writer.write(key, values.get(key).toString());
                }
            }
            try{
                String writerStr =writer.toString();
                Log.i("SkyData","writerStr = "+writerStr);
                // The writer text becomes bytes in the platform default charset, is zipped and
                // then Base64-encoded; any exception is swallowed and leaves rets null.
                inputData = Base64.encodeToString(SkyZipper.zip(writerStr.getBytes()));
                rets = inputData;
            }catch(Exception e){
            }
        }else rets =inputData;
        return rets;
    }
    public void deserialize(String data){
        if(data!=null){
            // Reverses toString: Base64 decode, unzip, then bytes to text in the default charset.
            // A null data does nothing, and if reader creation throws, reader stays null.
            byte[] input = Base64.decode(data);
            byte[] result =SkyZipper.unzip(input);
            try{
                reader = SkyKeyValueReaderFactory.createKeyValueReader(new String(result));
            }catch(Exception e){
            }
        }
    }
    /**
     * Builds a three-level nested SkyData, then times one encode and one decode. It then
     * round-trips a string through SkyDataComposer and SkyData, printing each stage.
     */
    public static void main(String[] args) {
        byte[] bytes = new byte[100];
        // i stays below 100, inside byte range, so the array holds 0 to 99.
        for(byte i = 0;i < bytes.length; i++){
            bytes[i] = i;
        }
        SkyData testData = new SkyData();
        testData.add("cData", "中文");
        List list = new ArrayList();
        list.add("String1");
        list.add("String2");
        list.add("String3");
        list.add("String4");
        SkyData data = new SkyData();
        data.add("bytes", bytes);
        data.add("stringList", list);
        data.add("int", 5);
        data.add("boolean", false);
        data.add("float", 2.0f);
        data.add("cData", testData);
        SkyData data1 = new SkyData();
        data1.add("test", "中文");
        data1.add("skyData", data);
        SkyData data2 = new SkyData();
        data2.add("cData", data1);
        long time = System.currentTimeMillis();
        String input = data2.toString();
        System.out.println("serialize:" + (System.currentTimeMillis() - time) + " ms");
        time = System.currentTimeMillis();
        SkyData output = new SkyData(input);
        System.out.println("deserialize:" + (System.currentTimeMillis() - time) + " ms");
        System.out.println("中文");
        System.out.println(output.getString("test"));
        //=============测试SkyDataComposer=====================
        SkyDataComposer writer = new SkyDataComposer();
        String value = "http://www.baidu.com/s?wd=intent.getExtras&pn=10&ie=utf-8&rsv_page=1";
        value = value.replace("=","%4AA");
        writer.addValue("url", value);
        System.out.println(writer.toString());
        SkyData skyData0=new SkyData();
        skyData0.add("url",writer.toString());
        System.out.println(skyData0.toString());
        String url = skyData0.toString();
        SkyData skyData1 = new SkyData(url);
        System.out.println(skyData1.getString("url"));
    }
}
