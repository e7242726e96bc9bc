/*
 * Downloads one URL through a loop of attempts, each picking a connection strategy from a
 * selector, resolving an IP and port for it, sending an HTTP request and closing the attempt with
 * timing, logs and reports. doDownload drives the loop: waitForNetwork gates each attempt,
 * applyDomainStrategy rewrites requestUrl with the chosen host and port, and close always runs
 * after a request is tried. The fields strategy, lastStrategy, requestUrl, retryLog, allowProxy
 * and useApnProxy are set during an attempt and read by close. The loop ends on success,
 * cancellation or lost network, or when hasMoreAttempts returns false.
 */
package com.tencent.download.core.task;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.download.NetInfo;
import com.tencent.download.base.NetworkUtil;
import com.tencent.download.base.concurrent.pool.TaskControl;
import com.tencent.download.base.http.HttpRequestHelper;
import com.tencent.download.core.DownloadResult;
import com.tencent.download.core.DownloadRequest;
import com.tencent.download.core.network.HostAddress;
import com.tencent.download.core.strategy.StrategyManager;
import com.tencent.download.core.strategy.debug.StrategyLog;
import com.tencent.download.core.strategy.impl.DirectStrategy;
import com.tencent.download.core.strategy.impl.HttpProxyStrategy;
import com.tencent.download.core.strategy.impl.HttpsStrategy;
import com.tencent.download.core.strategy.impl.ProxyStrategy;
import com.tencent.download.core.strategy.impl.SocksStrategy;
import com.tencent.download.module.dns.DnsResolver;
import com.tencent.download.module.dns.ProxyManager;
import com.tencent.download.module.log.Logger2;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.protocol.HttpContext;

final class FastDownloadTask extends DownloadTask
{
    /**
     * Copied from the strategy chosen for the current attempt, then written into the connect
     * options and shown in close's log lines.
     */
    private boolean allowProxy;
    private boolean useApnProxy;
    /**
     * Set by init from the URL and used as a regular expression by replaceFirst in
     * applyDomainStrategy; when null the URL is never rewritten.
     */
    private String domainPattern;
    /**
     * Reset to getUrl() at the start of each request phase, so rewrites from earlier attempts
     * never pile up; close parses its host for the DNS reports.
     */
    private String requestUrl;
    private String proxyAddress;
    /**
     * Cleared at the start of each attempt and extended by close with one "--[size,maxSize]"
     * entry.
     */
    private String retryLog;
    /**
     * Set once per task, so totalDuration and waitTime count every attempt and every network wait
     * since construction.
     */
    private final long startTime;
    /**
     * Port parsed from the URL in init; a positive value overrides the strategy's port in
     * applyDomainStrategy.
     */
    private int port;
    /**
     * These per-attempt counters and costs are all set back to zero in close after each attempt.
     */
    private int recvCount;
    private int recvErrors;    
    private long bytesRecv;
    private long connectCost;
    private long sendCost;
    private long recvCost;
    public FastDownloadTask(Context context, String url, HttpClient httpClient, String  save, String  filename, boolean retry)
    {
        super(context,url, httpClient,save, filename, retry);
        this.startTime = SystemClock.uptimeMillis();
        this.retryLog = "";
        this.port = 0;
        this.recvCount = 0;
        this.recvErrors = 0;
        this.bytesRecv = 0L;
        connectCost=0L;
        sendCost=0L;
        recvCost=0L;
    }
    
    
    /**
     * Waits up to a minute for the network to come back.
     * @return true when the network is available
     */
    private boolean waitForNetwork()
    {
        // A network that is already up returns at once without consuming a retry.
        if (NetworkUtil.isNetworkAvailable(context)) {
            return true;
        }
        // Once retries are used up the method gives up without waiting at all.
        if (this.retryCount > this.maxRetry) {
            return false;
        }
        boolean flag = false;
        long l = SystemClock.uptimeMillis();
        // Polls every two seconds; an interrupted sleep is ignored and the loop keeps polling.
        do {
            try {
                Thread.sleep(2000L);
            } catch (Exception localException) {
            }
            // After more than 60000 ms without a network the wait ends and false is returned,
            // roughly thirty polls.
            if (SystemClock.uptimeMillis() - l > 60000L) {
                flag = true;
                break;
            }
            if (!NetworkUtil.isNetworkAvailable(context))
                continue;
            flag = false;
            break;
        } while (true);
        if (flag) {
            return false;
        }
        // A recovered network counts as a retry, so repeated outages bring retryCount toward
        // maxRetry.
        this.networkWaiting = 0;
        this.retryCount = (1 + this.retryCount);
        Logger2.info("FastDownloadTask", "Network is available retry download !!!!", null);
        return true;
    }

    
    /**
     * Returns false and leaves requestUrl alone when there is no strategy, no address or an empty
     * host, or when the host holds two or more colons; otherwise rewrites requestUrl and returns
     * true, even when domainPattern is null.
     */
    private boolean applyDomainStrategy()
    {
        if (this.strategy == null) {
            return false;
        }
        if ((this.strategy.getAddress() == null) || (TextUtils.isEmpty(this.strategy.getAddress().host)))
            return false;
        String str2 = this.strategy.getAddress().host;
        getHost();
        // hosts with two or more colons are left unchanged
        int j = 0;
        if (str2 != null) {
            for (int k = 0; k < str2.length(); k++) {
                if (':' == str2.charAt(k)) {
                    j++;
                }
            }
        }
        if (j >= 2)
            return false;
        // The URL's own port wins: when positive it is also written back into the strategy
        // address; otherwise the strategy's port is used.
        int m = this.port;
        int n = this.strategy.getAddress().port;
        if (m > 0) {
            this.strategy.getAddress().port = m;
        } else {
            m = n;
        }
        String str4 = str2 + ":" + (!DownloadRequest.isValidPort(m) ? 80 : m);
        // Only the first match of the pattern is replaced, so later text in the URL equal to the
        // domain stays as it is.
        if (this.domainPattern != null)
            this.requestUrl = this.requestUrl.replaceFirst(this.domainPattern, str4);
        StrategyLog.print("FastDownloadTask", "downloader strategy run: " + this.strategy.toString() + " domain:" + str4 + " url:" + getUrl() + " threadId:" + Thread.currentThread().getId());
        return true;
    }


    /**
     * Finishes one attempt: records its timing, logs and reports the outcome and releases the request.
     */
    private void close(DownloadResult localDownloadResult, TaskControl control, DownloadRequest localDownloadRequest, long attemptStart, HttpResponse localHttpResponse, int paramInt, Throwable paramThrowable, long dnsGetTime)
    {
        // Uptime clock, so duration is unaffected by wall-clock changes.
        DownloadResult.ProcessInfo localProcessInfo = localDownloadResult.getProcess();
        long l = SystemClock.uptimeMillis();
        localProcessInfo.startTime = attemptStart;
        localProcessInfo.endTime = l;
        localProcessInfo.duration = (l - attemptStart);
        NetworkUtil.DnsInfo dnsInfo = ProxyManager.getInstance(context).getDnsInfo();
        // Cleared here so the next attempt starts its counters from zero.
        this.bytesRecv = 0L;
        this.recvCount = 0;
        this.recvErrors = 0;
        this.connectCost=0L;
        this.sendCost=0L;
        this.recvCost=0L;
        // The listener's onComplete is called only for a failed attempt, and before the cancel
        // check, so a cancelled task still triggers it.
        if ((!localDownloadResult.getStatus().isSucceed()) && (this.listener != null)) {
            this.listener.onComplete(getUrl(), getType(), localDownloadResult.getPath(), localHttpResponse);
        }
        // A cancelled task skips logging, DNS feedback and filling the request record, but may
        // still be reported below.
        if (!control.isCancelled()) {
            this.retryLog = this.retryLog + "--[" + localDownloadResult.getContent().size + "," + this.maxSize + "]";
            if (!localDownloadResult.getStatus().isSucceed()) {
                Logger2.error("FastDownloadTask", "Downloader, fail to download:" + getUrl() + ", dns=" + dnsInfo + ",thread=" + Thread.currentThread().getId() + ", apn=" + NetInfo.getApn() + ", allowProxy=" + this.allowProxy + ", apnProxy=" + this.useApnProxy + ", useProxy=" + (this.allowProxy ? NetworkUtil.getProxy(this.context, this.useApnProxy) : null) + ", netAvailable=" + NetworkUtil.isNetworkAvailable(this.context) + ", contentType=" + localDownloadResult.getContent().contentType + ", duration=" + localDownloadResult.getProcess().duration + ", totalDuration=" + (SystemClock.uptimeMillis() - this.startTime) + ", size=(" + localDownloadResult.getContent().length + "," + localDownloadResult.getContent().size + "), realsize=" + localDownloadResult.getContent().realSize + ", retry=(" + getRetryCount() + "," + getMaxRetry() + "), reason=" + localDownloadResult.getStatus().getFailReason() + ", httpStatus=" + paramInt + ", strategy=" + (strategy != null ? strategy.toString() : "N/A") + ", clientip=" + localDownloadResult.getContent().clientIp + ", getIP:(" + dnsGetTime + "), connect:(" + 0L + ",0), exeReqest:(" + 0 + ",0), sendReq:(" + 0L + "), recvRsp:(" + 0L + "), recvData:(" + this.retryLog + "), Concurrent:(" + getConcurrent() + ")", paramThrowable);
            } else {
                Logger2.info("FastDownloadTask", "succeed to download:" + getUrl() + ", dns=" + dnsInfo + ",, thread=" + Thread.currentThread().getId() + ", apn=" + NetInfo.getApn() + ", allowProxy=" + this.allowProxy + ", apnProxy=" + this.useApnProxy + ", useProxy=" + (this.allowProxy ? NetworkUtil.getProxy(this.context, this.useApnProxy) : null) + ", duration=" + localDownloadResult.getProcess().duration + ", totalDuration=" + (SystemClock.uptimeMillis() - this.startTime) + ", size=(" + localDownloadResult.getContent().length + "," + localDownloadResult.getContent().size + "), realsize=" + localDownloadResult.getContent().realSize + ", retry=(" + getRetryCount() + "," + getMaxRetry() + "), httpStatus=" + paramInt + ", contentType=" + localDownloadResult.getContent().contentType + ", strategy=" + (strategy != null ? strategy.toString() : "N/A") + ", clientip=" + localDownloadResult.getContent().clientIp + ", getIP:(" + dnsGetTime + "), connect:(" + 0L + ",0), exeReqest:(" + 0L + ",0), sendReq:(" + 0L + "), recvRsp:(" + 0L + "), recvData:(" + this.retryLog + "), Concurrent:(" + getConcurrent() + ")", null);
            }
            // Results of direct attempts go to backupDns and proxy attempts to directDns, matching
            // the resolvers doDownload used to pick their IPs; a failing report is only logged, so
            // close still releases the request.
            if ((this.strategy != null) && (DirectStrategy.TYPE == this.strategy.type) && (this.backupDns != null)) {
                try
                {
                    this.backupDns.report(getHost(), DownloadRequest.parseHost(this.requestUrl), localDownloadResult.getStatus().isSucceed());
                }
                catch (Exception localException)
                {
                    Logger2.info("FastDownloadTask", "", localException);
                }
            }
            if ((this.strategy != null) && (ProxyStrategy.TYPE == this.strategy.type) && (this.directDns != null)) {
                try
                {
                    this.directDns.report(getHost(), DownloadRequest.parseHost(this.requestUrl), localDownloadResult.getStatus().isSucceed());
                }
                catch (Exception localException)
                {
                    Logger2.info("FastDownloadTask", "", localException);
                }
            }
            // The request record is filled only for a finished, uncancelled attempt and then
            // attached to the result.
            localDownloadRequest.endTime = System.currentTimeMillis();
            localDownloadRequest.flags = getFlags();
            localDownloadRequest.response = localHttpResponse;
            localDownloadRequest.statusCode = paramInt;
            localDownloadRequest.exception = paramThrowable;
            if (dnsInfo != null)
                dnsInfo.toString();
            localDownloadRequest.serverHost = (this.strategy != null && this.strategy.getAddress() != null) ? this.strategy.getAddress().host : null;
            SystemClock.uptimeMillis();
            // Time since the task started minus this attempt's duration; for example 5000 ms since
            // start and a 1200 ms attempt give 3800 ms spent in earlier attempts and waits.
            localDownloadRequest.waitTime = SystemClock.uptimeMillis() - this.startTime - localDownloadResult.getProcess().duration;
            localDownloadRequest.dnsTime = dnsGetTime;
            localDownloadRequest.connectTime = 0L;
            localDownloadRequest.sendTime = 0L;
            localDownloadRequest.maxSize = this.maxSize;
            getConcurrent();
            localDownloadResult.setReport(localDownloadRequest);
        }
        // Runs even for cancelled tasks unless reporting is disabled by the control.
        if (!control.isReportDisabled()) {
            reportResult(localDownloadResult, localDownloadRequest);
        }
        // Aborting releases the connection, and clearing the field makes the next attempt build a
        // fresh request.
        if (this.httpRequest != null) {
            this.httpRequest.abort();
            this.httpRequest = null;
        }
        // Called last, after reporting and abort.
        onAttemptFinished();
    }
	
	
    /**
     * Do download.
     */
    @Override
    public final void doDownload(TaskControl control, DownloadResult result)
    {
    	/**
    	 * Initialize.
    	 */
    	final String TAG = "FastDownloadTask";
        // Resolved once before the loop and stored in every attempt's request record.
        int port = DownloadTask.PortHelper.resolvePort(getUrl(), result);
        // add dns timecost
        long dnsGetTime=0L;
        // Counts attempts that reached the request phase and failed; stored as retryIndex, while
        // skipped strategies leave it unchanged.
        int failCount = 0;
        

        /**
         * Do fast download.
         */
        do
        {
        	/**
        	 * Do cancel.
        	 */
            if (control.isCancelled())
            {
            	// Checked at the start of each attempt, so cancelling ends the loop before the
            	// next try without calling close.
            	return;
            }
            
            /**
             * Check network.
             */
            if (!waitForNetwork()) 
            { 
            	Logger2.info(TAG, "check Network is unavailable", null);
                // Returns with error code 15 and without close, so no request record is reported
                // for this case.
                result.setErrorCode(15);
                result.setMessage("Local network is unavailable");
                return;
            }
            Logger2.info(TAG, "check Network is available", null);
            
            
            /**
             * Initialize again.
             */
            long startTime = SystemClock.uptimeMillis();
            // A new record per attempt, so each report describes a single try.
            DownloadRequest request = new DownloadRequest();
            request.port = port;
            request.url = getUrl();
            request.extra = getExtra();
            getHost();
            request.startTime = System.currentTimeMillis();
            this.httpRequest = null;
            this.retryLog = "";
            // Wall-clock start of strategy selection; dnsGetTime later spans selection and any IP
            // resolution up to request building.
            long getIPTime = System.currentTimeMillis();
            
            // An exception from selection is held here and rethrown inside the request block, so
            // it passes through close and counts as a failure.
            Exception selectError = null;
            try
            {
                int cnt = getRetryCount();
                String host = getHost();

                /**
                 * Get strategy selector.
                 */
                if (this.selector == null)
                {
                	StrategyManager manager = StrategyManager.getManager(context);
                	this.selector = manager.getSelector(getUrl(), getHost());
                }

                // The previous strategy lets a repeated strategy type try a different port instead
                // of repeating the same address.
                this.lastStrategy = this.strategy;
                this.strategy = this.selector.selectStrategy(cnt);

                StringBuilder localStringBuilder3 = new StringBuilder();
                localStringBuilder3.append("downloader strategy: ").append(this.strategy.toString()).append(" currAttempCount:").append(cnt).append(" best:").append(this.selector.getBestStrategy()).append(" url:").append(getUrl()).append(" Apn:").append(NetInfo.getApn()).append(" ISP:").append(NetInfo.getIsp()).append(" threadid:").append(Thread.currentThread().getId());
                Logger2.info("FastDownloadTask", localStringBuilder3.toString(), null);
                this.allowProxy = this.strategy.allowProxy;
                this.useApnProxy = this.strategy.useApnProxy;
                
                // An invalid selector port is replaced by 80 both locally and in the selector.
                int i2 = this.selector.getPort();
                if (!DownloadRequest.isValidPort(i2)) {
                  this.selector.setPort(80);
                  i2 = 80;
                }
                
                boolean next = false;
                // When the previous attempt was also direct, this one needs a port strategy for
                // the host and a different valid port; for example i2 80 and nextPort 8080 uses
                // 8080, while nextPort 80 skips the attempt.
                if (DirectStrategy.TYPE == this.strategy.type)
                {
                	if ((lastStrategy != null) && (DirectStrategy.TYPE == lastStrategy.type)){
                        if ((this.portStrategy == null) || (!this.portStrategy.supports(host))){
                            next = true;
                            Logger2.info("FastDownloadTask", "downloader strategy: Pass! Not support !80. threadId:" + Thread.currentThread().getId(), null);
                        }
                        else {
                            int i3 = this.portStrategy.nextPort(host, i2);
                            if ((i3 != i2) && (DownloadRequest.isValidPort(i3)))
                              i2 = i3;
                            else{
                                next = true;
                                Logger2.info("FastDownloadTask", "downloader strategy: Pass! port:" + i2 + " newport:" + i3 + " threadId:" + Thread.currentThread().getId(), null);
                            }
                        }
                	}
                	
                	if (!next){
                     // Check backupDns ip. if ips does not equal, it means ip changed.
                        String ip = this.selector.getIp();
                        if (this.backupDns != null){
                            if (!this.backupDns.isValid(host, ip)){
                            	this.selector.setIp(null);
                            	ip = this.backupDns.resolve(getUrl());
                            	
                            	if (TextUtils.isEmpty(ip)){
                                  next = true;
                                  Logger2.info("FastDownloadTask", "downloader strategy: backup ip is null. Pass! threadId:" + Thread.currentThread().getId(), null);
                                }
                                else{
                                    this.selector.setIp(ip);
                                }
                            }
                        }
                        if (!next){
                            // The strategy returned by next() replaces the current one and takes
                            // the address, which applyDomainStrategy then reads.
                            this.strategy = this.strategy.next();
                            this.strategy.apply(new HostAddress(ip, i2));
                        }
                	}
                }
                
                else if (HttpsStrategy.TYPE == this.strategy.type){
                    // HTTPS rotates ports like the direct branch, but its IP comes from
                    // DnsResolver with no validity check.
                    if ((lastStrategy != null) && (HttpsStrategy.TYPE == lastStrategy.type))
                    {
                      if ((this.portStrategy == null) || (!this.portStrategy.supports(host))){
                        next = true;
                        Logger2.info("FastDownloadTask", "downloader strategy: Pass! Not support !80. threadId:" + Thread.currentThread().getId(), null);
                      }
                      else {
                        int i5 = this.portStrategy.nextPort(host, i2);
                        if ((i5 != i2) && (DownloadRequest.isValidPort(i5)))
                          i2 = i5;
                        else
                        {
                      	next = true;
                          Logger2.info("FastDownloadTask", "downloader strategy: Pass! port:" + i2 + " newport:" + i5 + " threadId:" + Thread.currentThread().getId(), null);
                        }
                      }
                    }
                    
                    if (!next){
                        String ip = DnsResolver.getInstance().resolve(host);
                        this.strategy = this.strategy.next();
                        this.strategy.apply(new HostAddress(ip, i2));
                    }
                }
                
                else if (ProxyStrategy.TYPE == this.strategy.type)
                {
                	// Proxy attempts rotate ports like the direct branch, but validate the
                	// selector's direct IP through directDns.
                	if ((this.lastStrategy != null) && (ProxyStrategy.TYPE == this.lastStrategy.type)){
                        if ((this.portStrategy == null) || (!this.portStrategy.supports(host))){
                          next = true;
                          Logger2.info("FastDownloadTask", "downloader strategy: Pass! Not support !80. threadId:" + Thread.currentThread().getId(), null);
                        }
                        else {
                          int i5 = this.portStrategy.nextPort(host, i2);
                          if ((i5 != i2) && (DownloadRequest.isValidPort(i5)))
                            i2 = i5;
                          else{
                            next = true;
                            Logger2.info("FastDownloadTask", "downloader strategy: Pass! port:" + i2 + " newport:" + i5 + " threadId:" + Thread.currentThread().getId(), null);
                          }
                        }
                	}
                	
                	if (!next){
                        String str2 = this.selector.getDirectIp();
                        if (this.directDns != null){
                            if (!this.directDns.isValid(host, str2)){
                              this.selector.setDirectIp(null);
                              str2 = this.directDns.resolve(getUrl());
                              if (TextUtils.isEmpty(str2)){
                                next = true;
                                Logger2.info("FastDownloadTask", "downloader strategy: direct ip is null. Pass! threadId:" + Thread.currentThread().getId(), null);
                              }
                              else{
                                this.selector.setDirectIp(str2);
                              }
                            }
                        }
                        if (!next){
                          this.strategy = this.strategy.next();
                          this.strategy.apply(new HostAddress(str2, i2));
                        }
                	}
                }
                
                else if ((SocksStrategy.TYPE == this.strategy.type) || (HttpProxyStrategy.TYPE == this.strategy.type))
                {
                  // Only checks that a system proxy exists, passing true for the HTTP proxy type;
                  // no address is applied, so applyDomainStrategy may leave the URL unchanged.
                  if (NetworkUtil.getProxy(this.context, HttpProxyStrategy.TYPE == this.strategy.type) == null){
                    next = true;
                    Logger2.info("FastDownloadTask", "downloader strategy: proxy is null. Pass! threadId:" + Thread.currentThread().getId(), null);
                  }
                }
                 
                else {
                    // Any other strategy type uses the directDns path without port rotation.
                    String str2 = this.selector.getDirectIp();
                    if (this.directDns != null){
                        if (!this.directDns.isValid(host, str2)){
                          this.selector.setDirectIp(null);
                          str2 = this.directDns.resolve(getUrl());
                          if (TextUtils.isEmpty(str2)){
                            next = true;
                            Logger2.info("FastDownloadTask", "downloader strategy: direct ip is null. Pass! threadId:" + Thread.currentThread().getId(), null);
                          }
                          else{
                            this.selector.setDirectIp(str2);
                          }
                        }
                      }
                      if (!next){
                        this.strategy = this.strategy.next();
                        this.strategy.apply(new HostAddress(str2, i2));
                      }
                }
                
                // a skipped strategy moves on to the next attempt without finishing this one
                if(next)
                    continue;
            }
            catch (Exception localException)
            {
                selectError = localException;
            }
            
            
            /**
             * Send http request.
             */
            HttpResponse response = null;
            int statusCode = 0;
            Throwable throwable = null;
            boolean succeeded = false;
            try
            {
                // Rethrowing here sends a selection error through the catch and close like any
                // request failure.
                if (selectError != null)
                    throw selectError;

                // Starts from the original URL so this attempt's rewrite replaces the previous
                // one.
                this.requestUrl = getUrl();
                applyDomainStrategy();
                if (this.strategy != null)
                    this.strategy.toString();
                request.retryIndex = failCount;
                // Measured up to this point, after strategy selection and IP resolution.
                dnsGetTime=System.currentTimeMillis()- getIPTime;                    
                // The options object from CONNECT_OPTIONS is overwritten with this attempt's proxy
                // flags before use.
                HttpRequestHelper.ConnectOptions connectOptions = FastDownloadTask.CONNECT_OPTIONS.get();
                connectOptions.useApnProxy = this.useApnProxy;
                connectOptions.allowProxy = this.allowProxy;
                
                getUrl();
                // The request is built with the rewritten URL and the original host.
                this.httpRequest = HttpRequestHelper.buildRequest(this.context, getHost(), this.requestUrl, this.proxyAddress, connectOptions);
                if (this.listener != null){
                	this.listener.onRequest(this.httpRequest, getUrl(), getHost(), getType());
                }
                
                beforeRequest(getUrl(), getHost(), this.httpRequest);
                afterRequest(getUrl(), getHost(), this.httpRequest);
                
                HttpContext httpContext = HttpRequestHelper.createHttpContext();
                
                // A new HTTP context for each attempt.
                response = httpClient.execute(this.httpRequest, httpContext);
                if (response != null){
                    statusCode = response.getStatusLine().getStatusCode();
                  
                    result.getStatus();
                    // Only 200 and 206 reach checkResponse, and success also needs checkResponse
                    // to return true; other codes set fail reason 3 and notify the listener.
                    if ((200 == statusCode) || (206 == statusCode)){
                        if (checkResponse(response, result, control, statusCode)){
                            result.getStatus().setSucceed();
                            succeeded = true;
                        }
                    }
                    else{
                      result.getStatus().setFailReason(3);
                      if (this.listener != null){
                        this.listener.onFailure(getUrl(), getType(), true);
                      }
                    }
                }
                else{
                  // A null response also counts as fail reason 3.
                  result.getStatus().setFailReason(3);
                }
                if (!succeeded)
                    failCount++;
            }
            catch (Throwable localThrowable4)
            {
              Logger2.error("FastDownloadTask", "", localThrowable4);
              throwable = localThrowable4;
              result.getStatus().setFailException(localThrowable4);
              failCount++;
            }
            finally
            {
              // Runs for every attempt that reaches the request phase, success included, so
              // timing, reports and abort always happen.
              close(result, control, request, startTime, response, statusCode, throwable, dnsGetTime);
            }
            // On failure the loop repeats only if hasMoreAttempts allows it.
            if (succeeded)
                return;
        }
        while (hasMoreAttempts());
    }
	

    /**
     * Runs super.init first, then parses the domain pattern, port and proxy address from the URL;
     * applyDomainStrategy and buildRequest rely on these values.
     */
    @Override
    protected final void init()
    {
    	super.init();
    	
        this.domainPattern = DownloadRequest.parseDomain(getUrl());
        this.port = DownloadRequest.parsePort(getUrl());
        this.proxyAddress =HttpRequestHelper.getProxyAddress(getUrl());
    }
}
