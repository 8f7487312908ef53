/*
 * Retrofit interface with typed GET calls for the login page config, page config and channel
 * package tabs, plus a raw download of any URL.
 */
package app.config;

import com.daltavia.core.uikit.view.configure_ui.bean.ChannelConfigureWrapper;
import com.daltavia.core.uikit.view.configure_ui.bean.ConfigureWrapper;
import com.daltavia.ui.login.bean.LoginPageConfig;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Config API
 */
public interface ConfigApi {

    @GET("v3/app/install/before")
    Call<LoginPageConfig> getLoginPageConfig();

    @GET("v3/page_config/getPageConfig")
    Call<ConfigureWrapper> getPageConfig();

    @GET("v3/config/getChannelPackageTab")
    Call<ChannelConfigureWrapper> getChannelPackageTab();

    @GET
    @Streaming
    Call<ResponseBody> fetchUrl(@Url String url);
}
