/*
 * Runs the system ping binary as a child process and parses its text output. extractDomain pulls a
 * host or IP out of a URL, and the command is built either inline or by buildPingCommand.
 * executeCommand captures standard output, and the rtt summary line supplies the average time.
 * isReachable turns that average into a yes/no against a 500 ms limit, while pingAverageTime
 * returns the rounded average or -1.
 */
package com.gardatia.sdp.proguard;

import android.util.Log;

import com.gardatia.sdp.bridge.log.ZZLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingUtil {

    // 判断给定的Url是否可以ping的通，ping通的判断标准为平均时间不超过500ms
    public static boolean isReachable(String url) {
        url = PingUtil.extractDomain(url);
        if(url==null) {
            ZZLog.f("PingUtil","null domain");
            return false;
        }
        // Sends one echo request (-c 1) with a one-second deadline (-w 1).
        String command = "/system/bin/ping -c 1 -w 1 " + url;
        ZZLog.f("PingUtil","executePing start");
        String result = executeCommand(command);
        ZZLog.f("PingUtil","executePing end "+result);
        if(result!=null) {
            if(result.indexOf("100% loss")!= -1 || result.indexOf("100% packet loss")!= -1) {
                ZZLog.f("PingUtil","fail 100% loss");
                return false;
            } else {
                int pos = result.indexOf("min/avg/max/mdev");
                try {
                    // 跳过 "min/avg/max/mdev = "，取平均值
                    int time=Math.round(Float.valueOf(result.substring(pos+19).split("/")[1]));
                    ZZLog.f("PingUtil","success time="+time);
                    return time <= 500;
                } catch (Exception e) {
                    ZZLog.e("PingUtil","executePing exception "+e.getMessage());
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    // 提取字符串中的域名和ip
    public static String extractDomain(String url) {
        if(url==null || url.trim().equals("")) {
            return "";
        }
        String rgex = "(?<=//|)((\\w)+\\.)+\\w+";
        Pattern pattern = Pattern.compile(rgex);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "";
        }
    }

    public static String executeCommand(String cmd) {
        StringBuilder sb = new StringBuilder();
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            InputStream in = p.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String content;
            // Reads only standard output, until the process closes it. An IOException makes the
            // result null, and the process is destroyed in finally either way.
            while ((content = br.readLine()) != null) {
                sb.append(content).append("\n");
            }
            br.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (p != null) {
                p.destroy();
            }
        }
        return sb.toString();
    }

    public static int pingAverageTime(String host, int pingTimes, int timeout){
        host = PingUtil.extractDomain(host);
        if(host==null){
            return -1;
        }
        String cmd = buildPingCommand(pingTimes,
                timeout, host);
        String result = executeCommand(cmd);

        if(result!=null) {
            String TAG = "PingUtil";
            Log.d(TAG, result);

            int pos = result.indexOf("min/avg/max/mdev");
            try {
                // Uses the same summary-line parse as isReachable and returns the average in ms;
                // any parse failure falls through to -1.
                return Math.round(Float.valueOf(result.substring(pos+19).split("/")[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;

    }

    public static String buildPingCommand(int pingTimes, int timeout, String address) {
        StringBuilder cmdBuilder = new StringBuilder();
        cmdBuilder.append("/system/bin/ping -c ").append(pingTimes).append(" -w ")
                .append(timeout).append(" ") .append(address);
        return cmdBuilder.toString();
    }
}
