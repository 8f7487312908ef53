/*
 * Groups the data for a DNS lookup: host and play URL, a DnsToggles set of switches, and a
 * DNSParserData bundle of services, protocol choices and results. Every field is mutable and set
 * through setters or directly, with no validation or synchronization, so code sharing an instance
 * must order its own reads and writes.
 */
package com.ss.videoarch.liveplayer;

import com.ss.optimizer.live.sdk.dns.IDns;
import com.ss.videoarch.liveplayer.log.LiveLoggerService;
import com.ss.videoarch.liveplayer.model.LiveInfoSource;
import com.ss.videoarch.liveplayer.network.DnsHelper;
import com.ss.videoarch.liveplayer.retry.RetryProcessor;

import java.util.List;

public class VLDNSParseModel {

    private String host;
    private String playUrl;
    private DnsToggles mToggles;
    private DNSParserData mDNSParserData;

    public DNSParserData getDNSParserData() {
        return mDNSParserData;
    }

    public DnsToggles getDnsToggles() {
        return mToggles;
    }

    public String getHost() {
        return host;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Keeps the reference as given, so later changes to that object show through
     * getDNSParserData().
     */
    public void setDNSParserData(DNSParserData data) {
        mDNSParserData = data;
    }

    public void setDnsToggles(DnsToggles toggles) {
        mToggles = toggles;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * With these defaults a new instance has mEnableDns, mEnableDnsOptimizer and mSupportBackupIp
     * on, mQuicDisableIpv6 at 1, and every other switch off.
     */
    public static class DnsToggles {
        public int mEnableOptimizeBackup = 0;
        public int mEnableUsePreconnResult = 0;

        public boolean mEnableDns = true;

        public int mEnableOpenStrategyEngine = 0;
        public int mEnableSelectNodeOptimizerInStrategySDK = 0;
        public int mQuicDisableIpv6 = 1;

        public boolean mShowedFirstFrame = false;

        public boolean mCancelSDKDNSFailRetry = false;

        public boolean mIsRequestCanceled = false;

        public boolean mEnableDnsOptimizer = true;

        public boolean mSupportBackupIp = true;

        public boolean mRedoDns = false;
    }

    public static class DNSParserData {
        public LiveLoggerService mLogService;
        /**
         * Each DNSParserData gets its own LiveInfoSource, so instances never share one through
         * this default.
         */
        public LiveInfoSource mURLSource = new LiveInfoSource();
        public String mTransportProtocol = "tcp";
        /**
         * Result lists and dns start null, so readers must handle null until they are filled;
         * mURLHost starts empty rather than null.
         */
        public List<String> mNodeOptimizeResults = null;
        public IDns dns = null;
        public List<String> mSDKLocalDnsResults = null;
        public String mURLProtocol = "none";
        public String mCurrentPlayURL = null;
        public String mSuggestProtocol = "none";
        public String mSuggestAccessCode = "none";
        public String mCurrentIP = null;
        public String mURLHost = "";
        public boolean mFinishSDKDnsParse = false;
        public DnsHelper mDnsHelper;
        public RetryProcessor mRetryProcessor;
    }
}
