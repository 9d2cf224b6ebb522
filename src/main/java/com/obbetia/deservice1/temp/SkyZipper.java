/*
 * Compresses and decompresses byte arrays in gzip format entirely in memory, with a demo main that
 * round-trips a sample XML text. main encodes the text with ISO-8859-1, passes the bytes to zip,
 * prints the text's character count and the compressed byte count, then feeds the result to unzip
 * and decodes it with the same charset. Neither method throws: zip gives null on any exception,
 * and unzip gives back its input unchanged.
 */
package com.obbetia.deservice1.temp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SkyZipper {
    public static void main(String[] args) {
        try {
            byte[] compressed = zip("""
                    <?xml version='1.0' encoding='GBK'?><?xml-stylesheet type='text/css' href='http://news.163.com/css/allrss.css'?><rss version='2.0'><channel><title>网易手机头条</title><link>http://mobile.163.com/</link><description>手机头条</description><item id='1'><title><![CDATA[三大智能手机操作系统全面PK 哪个更好用？]]></title><link>http://tech.163.com/mobile/12/0428/06/805KDM2000112K8D.html</link><description><![CDATA[眼看就要到五一小长假了，每年这个时候都是一个小的购机高峰期。但是对某些有购机需求的朋友来说，他们可能会感觉有些茫然，不知道买什么样的手机，具体说是不清楚自己应该选择哪个系统平台。 是选择开放的Android平台，还是烂大街的iOS系统亦或是小众WP7平台？其实这三者具有着自己的特色与卖点，下面笔者就为大家来分析以 ]]>......</description><pubDate>2012-04-28 06:51:38</pubDate></item><item id='2'><title><![CDATA[陷阱重重需谨慎 五一购机四大注意事项]]></title><link>http://mobile.163.com/photoview/2ERI0011/16423.html</link><description><![CDATA[ ]]>......</description><pubDate>2012-04-28 07:58:52</pubDate></item><item id='3'><title><![CDATA[手机平板电脑集合体 华硕PadFone试玩]]></title><link>http://mobile.163.com/photoview/2ERI0011/16422.html#p=8033LBNG2ERI0011</link><description><![CDATA[ ]]>......</description><pubDate>2012-04-27 07:33:09</pubDate></item><item id='4'>""".getBytes("ISO-8859-1"));
            // This counts characters of the string, while the zipped size on the next line counts
            // bytes.
            System.out.println("original size:" + """
                    <?xml version='1.0' encoding='GBK'?><?xml-stylesheet type='text/css' href='http://news.163.com/css/allrss.css'?><rss version='2.0'><channel><title>网易手机头条</title><link>http://mobile.163.com/</link><description>手机头条</description><item id='1'><title><![CDATA[三大智能手机操作系统全面PK 哪个更好用？]]></title><link>http://tech.163.com/mobile/12/0428/06/805KDM2000112K8D.html</link><description><![CDATA[眼看就要到五一小长假了，每年这个时候都是一个小的购机高峰期。但是对某些有购机需求的朋友来说，他们可能会感觉有些茫然，不知道买什么样的手机，具体说是不清楚自己应该选择哪个系统平台。 是选择开放的Android平台，还是烂大街的iOS系统亦或是小众WP7平台？其实这三者具有着自己的特色与卖点，下面笔者就为大家来分析以 ]]>......</description><pubDate>2012-04-28 06:51:38</pubDate></item><item id='2'><title><![CDATA[陷阱重重需谨慎 五一购机四大注意事项]]></title><link>http://mobile.163.com/photoview/2ERI0011/16423.html</link><description><![CDATA[ ]]>......</description><pubDate>2012-04-28 07:58:52</pubDate></item><item id='3'><title><![CDATA[手机平板电脑集合体 华硕PadFone试玩]]></title><link>http://mobile.163.com/photoview/2ERI0011/16422.html#p=8033LBNG2ERI0011</link><description><![CDATA[ ]]>......</description><pubDate>2012-04-27 07:33:09</pubDate></item><item id='4'>""".length());
            System.out.println("zipped size:" + compressed.length);
            byte[] decompressed = unzip(compressed);
            System.out.println(new String(decompressed, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解压缩
     *
     * @param data 待解压缩数据
     * @return byte[] 解压缩后的数据，失败时返回原数据
     */
    public static byte[] unzip(byte[] data) {
        // Starting from the input means a non-gzip header or a truncated stream falls through to
        // returning the original bytes.
        byte[] b = data;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            // The constructor reads and checks the gzip header, so non-gzip input fails here
            // before any data is read.
            GZIPInputStream gis = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int num;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Each read yields up to 1024 bytes, or -1 at end of stream; only the first num bytes
            // are copied because the buffer's tail may hold data from an earlier pass.
            while ((num = gis.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, num);
            }
            b = bos.toByteArray();
            bos.flush();
            bos.close();
            gis.close();
            bis.close();
        } catch (Exception ignored) {
        }
        return b;
    }

    /**
     * 压缩
     *
     * @param data 待压缩数据
     * @return byte[] 压缩后的数据
     */
    public static byte[] zip(byte[] data) {
        // Stays null if any step below throws, so callers get null rather than an exception.
        byte[] b = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // finish flushes the remaining deflated data and writes the gzip trailer; reading bos
            // before this would yield an incomplete stream.
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ignored) {
        }
        return b;
    }
}
