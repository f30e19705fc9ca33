/*
 * Holds one tunnel's name, connection, state code, JSON config, DNS servers, endpoint, host, port
 * and MTU, exposing them through the Tunnel getters. Both onStateChange overloads log the new
 * state through ZZLog and then forward it to the StateListener set with setListener, if there is
 * one. connect rewrites config in place: it parses it into DnsSettings, attaches the route that
 * the UUSdpClient instance gives for the server plus the server itself, and stores the
 * re-serialized JSON.
 */
package com.gardatia.sdp.proguard;

import android.content.Context;

import com.gardatia.sdp.bridge.log.ZZLog;

import java.util.ArrayList;

public class SafeLinkTunnel implements Tunnel {


    public String name;
    public TunnelConfig connection;
    public int state = 0;
    public String config = "";
    public ArrayList<String> dnsServers = new ArrayList<>();
    public String endpoint;
    public StateListener listener;

    public int port;

    public int mtu;

    public String host;

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getMtu() {
        return mtu;
    }

    @Override
    public ArrayList<String> getDnsServers() {
        return dnsServers;
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public String getConfig() {
        return config;
    }

    @Override
    public String getName() {
        return name;
    }

    public TunnelConfig getConnection() {
        return connection;
    }

    public String getHost() {
        return host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public interface StateListener {
        void onStateChange(TunnelState newState);

        void onStateChange(TunnelState newState, int reason);
    }


    @Override
    public void onStateChange(TunnelState newState) {
        ZZLog.errorAndFlush("SafeLink", "UUSdpTunnel onStateChange newState==" + newState);
        // With no listener set the change is only logged.
        if (listener != null)
            listener.onStateChange(newState);

    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setConnection(TunnelConfig connection) {
        this.connection = connection;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }


    public void connect(Context context, DnsServer server) {

        // Nothing is reset or rewritten when ArrayUtils2.isEmpty reports the config as empty.
        if (ArrayUtils2.isEmpty(config)) {
            return;
        }


        // The held connection is reset on every connect that gets past the empty check.
        connection.reset();

        DnsSettings dnsSettings = new Gson2().fromJson(config, DnsSettings.class);
        DnsRoute route = com.gardatia.sdp.bridge.UUSdpClient.getInstance(context).getDnsRoute(server);
        dnsSettings.setRoute(route);
        dnsSettings.setServer(server);
        // The result replaces config, so a later connect starts from this call's output rather
        // than the config it began with.
        setConfig(new Gson2().toJson(dnsSettings));
    }

    @Override
    public void onStateChange(TunnelState newState, int reason) {
        ZZLog.errorAndFlush("SafeLink", "UUSdpTunnel onStateChange newState==" + newState);
        if (listener != null)
            listener.onStateChange(newState, reason);
    }

    public SafeLinkTunnel(String name, TunnelConfig connection, TunnelState state, int type, String config, ArrayList<String> dnsServers, String endpoint) {
        this.name = name;
        this.connection = connection;
        this.state = type;
        this.config = config;
        this.dnsServers = dnsServers;
        this.endpoint = endpoint;
    }
}
