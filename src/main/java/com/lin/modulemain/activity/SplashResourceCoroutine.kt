/*
 * At splash time, checks six resource kinds in a fixed order: theme, private bubbles, public
 * bubbles, lottie, entrance and gifts. For each kind it compares the version saved in the
 * "resourcesConfig" MMKV store with the version in ConfigConstant, and checks that the local
 * folder exists. A current kind is parsed from local JSON through FileUtil; gifts are never parsed
 * here. An outdated or missing kind starts a download service from the main thread. Only the theme
 * step reports back, by calling either onThemeReady or onFinished.
 */
package com.lin.modulemain.activity

import android.content.Intent
import com.google.gson.Gson
import com.lin.baselib.bean.NavigationBean
import com.lin.baselib.bean.ResourceModel
import com.lin.baselib.bean.splash.OpenScreenModel
import com.lin.baselib.mmkv.MMKVUtils
import com.lin.baselib.retrofit.ConfigConstant
import com.lin.baselib.util.FileUtil
import com.lin.baselib.util.HahaLogUtil
import com.lin.modulemain.service.ResourcesFileDownloadService
import com.lin.modulemain.service.ThemeResFileDownloadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The fallback calls to onFinished run inside the IO context, so the callbacks can arrive off the
 * main thread; any view work they do must switch threads itself.
 */
internal class SplashResourceCoroutine(
    private val vm: MainVm,
    private val onFinished: () -> Unit,
    private val onThemeReady: (String, NavigationBean) -> Unit,
) {

    /**
     * Returns after all six kinds are handled. Download services are only started, not awaited, so
     * a kind being downloaded is not ready when this returns.
     */
    suspend fun run() {
        // All MMKV reads, File.exists checks and JSON parsing run on the IO dispatcher. Only the
        // startService calls hop to Main.
        withContext(Dispatchers.IO) {
            val application = vm.application
            val resourcesConfigMKV = MMKVUtils["resourcesConfig"]
            // Every missing key reads as 0, so on a first launch any positive ConfigConstant
            // version fails the >= test. For example, stored 0 against latest 2 takes the download
            // branch.
            val CN_resourcesTotalVersion = resourcesConfigMKV.readInt("resourcesTotalVersion", 0)
            val CN_privateBubbleVersion = resourcesConfigMKV.readInt("privateBubbleVersion", 0)
            val CN_publicBubbleVersion = resourcesConfigMKV.readInt("publicBubbleVersion", 0)
            val CN_lottieVersion = resourcesConfigMKV.readInt("lottieVersion", 0)
            val CN_entranceVersion = resourcesConfigMKV.readInt("entranceVersion", 0)
            val CN_giftVersion = resourcesConfigMKV.readInt("giftVersion", 0)
            val CN_themeResourcesVersion = resourcesConfigMKV.readInt("themeResourcesVersion", 0)

            //处理主题资源--------------------------------------------------------------------------------------------------------------
            if (CN_themeResourcesVersion >= ConfigConstant.themeResVersion && File(ConfigConstant.themeResPath).exists()) {
                //本地缓存版本不低于最新版本且文件存在
                val openscreenConfigModel =
                    MMKVUtils["openScreenConfig"].readString("openScreenData", "")
                // Without saved open-screen data there is no themeId to match, so the theme is
                // skipped and onFinished is called.
                if (openscreenConfigModel.isNotEmpty()) {
                    val openScreenModel =
                        Gson().fromJson(openscreenConfigModel, OpenScreenModel::class.java)
                    // Step 6 is reported when the theme JSON URL is empty, but parsing is still
                    // attempted with that empty value.
                    if (ConfigConstant.themeResJson.isEmpty()) {
                        vm.reportStep(6)
                    }
                    // The lambda walks the parsed ResourceModel list and looks for the entry whose
                    // code equals openScreenModel.themeId.
                    FileUtil.parserLocalThemeJson(
                        ConfigConstant.themeResJson,
                        ConfigConstant.themeResPath
                    ) {
                        // Only the first entry whose code equals themeId is used. If that entry
                        // has a null navigation, onFinished is called instead of onThemeReady.
                        var isFound = false
                        label@ for (bean: ResourceModel in it) {
                            if (bean.code == openScreenModel.themeId) {
                                // isFound becomes true only when navigation is non-null, which
                                // ties it to whether onThemeReady actually ran.
                                isFound = bean.navigation != null  // 找到匹配项
                                bean.navigation?.apply {
                                    val themePath =
                                        ConfigConstant.themeResPath + File.separator + bean.name
                                    onThemeReady(themePath, this)
                                }
                                break@label
                            }
                        }
                        // Each run of this lambda ends in exactly one callback: onThemeReady for a
                        // match with navigation, otherwise onFinished.
                        if (!isFound) {
                            onFinished()
                        }
                    }
                } else {
                    onFinished()
                }
            } else {
                // onFinished fires before the theme download service is even started, so the
                // splash continues without a theme and never waits for that download.
                onFinished()
                // The switch to Main suspends run until startService returns, then the private
                // bubble step continues on IO.
                withContext(Dispatchers.Main) {
                    application.startService(Intent(application, ThemeResFileDownloadService::class.java))
                }
            }
            //处理私聊气泡--------------------------------------------------------------------------------------------------------------
            if (CN_privateBubbleVersion >= ConfigConstant.privateBubbleVersion && File(
                    ConfigConstant.privateBubblePath
                ).exists()
            ) {
                // Step 3 is reported for an empty JSON URL, and the parse below still runs. Each
                // step number here matches the download_type of its kind: 3, 4, 1 and 5, with 6
                // for the theme.
                if (ConfigConstant.privateBubbleJson.isEmpty()) {
                    vm.reportStep(3)
                }
                // The first argument, 3, is the same type code sent as download_type when this
                // kind is downloaded instead.
                FileUtil.parserLocalJson(
                    3,
                    ConfigConstant.privateBubbleJson,
                    ConfigConstant.privateBubblePath
                )
                // Logs the size of privateBubbleMap right after parsing, under the tag "总数".
                HahaLogUtil.d("总数", ConfigConstant.privateBubbleMap.size.toString())
            } else {
                //开始下载文件
                withContext(Dispatchers.Main) {
                    application.startService(
                        Intent(
                            application,
                            ResourcesFileDownloadService::class.java
                        ).apply {
                            // The service receives the type code, the archive URL, the target
                            // folder, the latest version and the JSON URL. These are the same
                            // values the up-to-date branch would have used locally.
                            putExtra("download_type", 3)
                            putExtra(
                                "resource_download_url",
                                ConfigConstant.privateBubbleUrl
                            )
                            putExtra("local_path", ConfigConstant.privateBubblePath)
                            // This is the version the next launch compares against the stored
                            // privateBubbleVersion.
                            putExtra("latest_version", ConfigConstant.privateBubbleVersion)
                            putExtra("resource_json_url", ConfigConstant.privateBubbleJson)
                        })
                }
            }
            //公聊气泡--------------------------------------------------------------------------------------------------------------
            if (CN_publicBubbleVersion >= ConfigConstant.publicBubbleVersion && File(
                    ConfigConstant.publicBubblePath
                ).exists()
            ) {
                // Step 4 is reported for an empty public bubble JSON URL, and parsing still
                // follows.
                if (ConfigConstant.publicBubbleJson.isEmpty()) {
                    vm.reportStep(4)
                }
                FileUtil.parserLocalJson(
                    4,
                    ConfigConstant.publicBubbleJson,
                    ConfigConstant.publicBubblePath
                )
                HahaLogUtil.d("总数", ConfigConstant.publicBubbleMap.size.toString())
            } else {
                //开始下载文件
                withContext(Dispatchers.Main) {
                    application.startService(
                        Intent(
                            application,
                            ResourcesFileDownloadService::class.java
                        ).apply {
                            // Type 4 marks the public bubble download for the shared
                            // ResourcesFileDownloadService.
                            putExtra("download_type", 4)
                            putExtra(
                                "resource_download_url",
                                ConfigConstant.publicBubbleUrl
                            )
                            putExtra("local_path", ConfigConstant.publicBubblePath)
                            putExtra("latest_version", ConfigConstant.publicBubbleVersion)
                            putExtra("resource_json_url", ConfigConstant.publicBubbleJson)
                        })
                }
            }
            //处理lottie动画表情--------------------------------------------------------------------------------------------------------------
            if (CN_lottieVersion >= ConfigConstant.lottieVersion && File(ConfigConstant.lottiePath).exists()) {
                // Step 1 is reported for an empty lottie JSON URL, and parsing still follows.
                if (ConfigConstant.lottieJson.isEmpty()) {
                    vm.reportStep(1)
                }
                // Type 1 matches the download_type used for the lottie service intent below.
                FileUtil.parserLocalJson(1, ConfigConstant.lottieJson, ConfigConstant.lottiePath)
                HahaLogUtil.d("总数", ConfigConstant.lottieMap.size.toString())
            } else {
                //开始下载文件
                withContext(Dispatchers.Main) {
                    application.startService(
                        Intent(
                            application,
                            ResourcesFileDownloadService::class.java
                        ).apply {
                            // The lottie kind uses its own resource URL but the same service and
                            // extra keys as the bubble kinds.
                            putExtra("download_type", 1)
                            putExtra(
                                "resource_download_url",
                                ConfigConstant.lottieResourceUrl
                            )
                            putExtra("local_path", ConfigConstant.lottiePath)
                            putExtra("latest_version", ConfigConstant.lottieVersion)
                            putExtra("resource_json_url", ConfigConstant.lottieJson)
                        })
                }
            }
            //处理入场动画---------------------------------------------------------------------------------------------------------------
            if (CN_entranceVersion >= ConfigConstant.entranceVersion && File(
                    ConfigConstant.entrancePath
                ).exists()
            ) {
                // Step 5 is reported for an empty entrance JSON URL, and parsing still follows.
                if (ConfigConstant.entranceJson.isEmpty()) {
                    vm.reportStep(5)
                }
                FileUtil.parserLocalJson(
                    5,
                    ConfigConstant.entranceJson,
                    ConfigConstant.entrancePath
                )
                HahaLogUtil.d("总数", ConfigConstant.entranceMap.size.toString())
            } else {
                //开始下载文件
                withContext(Dispatchers.Main) {
                    application.startService(
                        Intent(
                            application,
                            ResourcesFileDownloadService::class.java
                        ).apply {
                            // Type 5 marks the entrance download for the shared service.
                            putExtra("download_type", 5)
                            putExtra(
                                "resource_download_url",
                                ConfigConstant.entranceResourceUrl
                            )
                            putExtra("local_path", ConfigConstant.entrancePath)
                            putExtra("latest_version", ConfigConstant.entranceVersion)
                            putExtra("resource_json_url", ConfigConstant.entranceJson)
                        })
                }
            }
            //礼物---------------------------------------------------------------------------------------------------------------
            if (CN_giftVersion < ConfigConstant.giftVersion || !File(ConfigConstant.giftPath).exists()) {
                //开始下载文件
                withContext(Dispatchers.Main) {
                    // Gifts use the negated test: they download only when the stored version is
                    // lower or the folder is missing. When gifts are current, nothing is parsed or
                    // reported.
                    application.startService(
                        Intent(
                            application,
                            ResourcesFileDownloadService::class.java
                        ).apply {
                            // Type 2 is sent without a resource_json_url extra, unlike the other
                            // four intents, so the service gets no JSON URL for gifts.
                            putExtra("download_type", 2)
                            putExtra(
                                "resource_download_url",
                                ConfigConstant.giftResourceUrl
                            )
                            putExtra("local_path", ConfigConstant.giftPath)
                            putExtra("latest_version", ConfigConstant.giftVersion)
                        })
                }
            }
        }
    }
}
