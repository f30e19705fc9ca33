/*
 * A debug screen that downloads a chart template from a URL carrying a chartToken query parameter
 * and renders that chart in one ChartItemView. A button click parses the token into chartToken,
 * saves the URL and calls fetchTemplate on a pool thread. Its callback switches to the UI thread,
 * forces the template bytes into the view, stores a HomeChartEntity in the view's data container
 * and starts fetchChartData. observe, launched once in onDoCreate, collects the fetcher's flow and
 * binds only emissions whose token equals the current chartToken. The last URL is kept in the
 * "bitable" key-value store and restored into the input box on creation.
 */
package com.bytedance.ee.bear.bitable.homepage.chart.playground

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import com.bytedance.ee.bear.bitable.core.usercomponent.request.RequestSender
import com.bytedance.ee.bear.bitable.homepage.BitableHomepageBaseActivity
import com.bytedance.ee.bear.bitable.homepage.chart.container.JSContextTag
import com.bytedance.ee.bear.bitable.homepage.chart.datasource.ChartDataCallback
import com.bytedance.ee.bear.bitable.homepage.chart.datasource.ChartDataFetcher
import com.bytedance.ee.bear.bitable.homepage.chart.datasource.ChartDataFetcherImpl
import com.bytedance.ee.bear.bitable.homepage.chart.datasource.ChartDataLoaded
import com.bytedance.ee.bear.bitable.homepage.chart.datasource.ChartDataSource
import com.bytedance.ee.bear.bitable.homepage.chart.entity.BaseChartEntity
import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartData
import com.bytedance.ee.bear.bitable.homepage.chart.entity.HomeChartEntity
import com.bytedance.ee.bear.bitable.homepage.chart.widget.chart.ChartItemView
import com.bytedance.ee.bear.diskmanager.DiskCacheManager
import com.bytedance.ee.log.Logger
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.basic.v1.SendHttpRequest
import com.bytedance.lark.pb.basic.v1.SendHttpResponse
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.thread.CoreThreadPool
import com.ss.android.lark.kacrc.R
import kotlinx.coroutines.flow.collect

/**
 * 多维表格图表组件本地调试页面
 * 在输入框中填入带 chartToken 参数的模版 url，点击加载模版按钮，页面开始加载模版，
 * 模版加载完成后开始加载图表数据，图表数据加载完成后，页面开始渲染图表
 */
class BitableChartPlaygroundActivity : BitableHomepageBaseActivity() {

  /**
   * Written only by the load button handler and read by the observe collector; while it stays null
   * no emission matches, so nothing is rendered.
   */
  @JvmField
  var chartToken: String? = null

  val chartDataFetcher: ChartDataFetcher by lazy {
    ChartDataFetcherImpl(
      lifecycleScope,
      ChartDataSource(),
      object : ChartDataCallback {
        override fun setChartData(chartToken: String, chartData: ChartData) {}

        override fun getChartData(chartToken: String): ChartData? = null

        override fun reset() {}
      }
    )
  }

  val chartItemView: ChartItemView by lazy {
    ChartItemView(this)
  }

  override fun onDoCreate(savedInstanceState: Bundle?) {
    super.onDoCreate(savedInstanceState)
    window.decorView.run {
      setBackgroundColor(resources.getColor(R.color.bg_body))
    }
    setContentView(R.layout.activity_bitable_chart_playground)
    chartItemView.setTagForJsContext(JSContextTag.TAG_FOR_JS_CONTEXT_PLAYGROUND)
    chartItemView.bindLifecycleOwner(this)
    val inputEditText = findViewById<AppCompatEditText>(R.id.template_url_input)
    inputEditText.hint = "Input template url, click load template"
    // Restores the URL that the load button saved under KEY_CHART_TEMPLATE_URL, so the last input
    // survives a restart.
    val inputSP = DiskCacheManager.getKV("bitable")
    val url = inputSP.getString(KEY_CHART_TEMPLATE_URL)
    if (!url.isNullOrEmpty()) {
      inputEditText.setText(url)
    }
    val container = findViewById<FrameLayout>(R.id.container)
    container.addView(chartItemView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    chartItemView.applyMeasureHeightStrategy(ChartItemView.MeasureHeightStrategy.BY_SYSTEM)
    val loadButton = findViewById<Button>(R.id.load_button)
    loadButton.text = "Load template"
    loadButton.setOnClickListener {
      val templateUrl = inputEditText.text.toString()
      // For input ending in "?chartToken=abc" the token is "abc"; without that parameter it is
      // null, a toast is shown and chartToken keeps its old value.
      val inputUri = Uri.parse(templateUrl)
      val token = inputUri.getQueryParameter("chartToken")
      if (token.isNullOrEmpty()) {
        UDToast.build(this@BitableChartPlaygroundActivity)
          .text("make sure chartToken argument exists in url")
          .duration(1000L)
          .create().show()
        return@setOnClickListener
      }
      // Set before the fetch starts so the observe filter already expects the new token; emissions
      // for an earlier token are ignored from here on.
      chartToken = token
      currentFocus?.let {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
          it.windowToken,
          0
        )
      }
      UDToast.build(this)
        .text("start loading")
        .duration(1000L)
        .create().show()
      // Saving the URL and sending the request run off the main thread; the request callbacks
      // return to the UI thread with runOnUiThread before touching views or toasts.
      CoreThreadPool.getDefault().cachedThreadPool.execute {
        DiskCacheManager.getKV("bitable").putString(KEY_CHART_TEMPLATE_URL, templateUrl)
        fetchTemplate(templateUrl, token)
      }
    }
    observe()
  }

  fun fetchTemplate(url: String, token: String) {
    RequestSender.sendRequest(
      Command.SEND_HTTP,
      SendHttpRequest.Builder()
        .url(url)
        .method(SendHttpRequest.Method.GET),
      object : IGetDataCallback<SendHttpResponse> {
        override fun onSuccess(response: SendHttpResponse?) {
          // A null response or null body gives a null array, which is reported below as a failed
          // load.
          val byteArray = response?.body?.toByteArray()
          runOnUiThread {
            if (byteArray == null) {
              UDToast.build(this@BitableChartPlaygroundActivity)
                .text("template load failed")
                .duration(1000L)
                .create().show()
              return@runOnUiThread
            }
            UDToast.build(this@BitableChartPlaygroundActivity)
              .text("template load success, start fetch chart data")
              .duration(1000L)
              .create().show()
            // The template bytes and the chart entity are put in place before fetchChartData is
            // called, so both are set by the time the fetch begins.
            chartItemView.setForceUseTemplateData(byteArray)
            val dataContainer = chartItemView.getBizDataContainer()
            dataContainer.put("chart_entity",
              HomeChartEntity().apply {
                this.setChartToken(token)
                this.setChartName("Test Chart Name")
                this.setBaseName("Test Base Name")
              })
            chartDataFetcher.fetchChartData(token, from = "home")
          }
        }

        override fun onError(err: ErrorResult) {
          // Errors are logged under this tag and their debug message is shown in a toast.
          Logger.error(">>>BitableChartViewActivity", err)
          runOnUiThread {
            UDToast.build(this@BitableChartPlaygroundActivity)
              .text("template load failed ${err.getDebugMsg()}")
              .duration(1000L)
              .create().show()
          }
        }
      },
      SendHttpResponse.ADAPTER
    )
  }

  private fun observe() {
    // launchWhenStarted suspends collection while the activity is below the STARTED state.
    lifecycleScope.launchWhenStarted {
      chartDataFetcher.getChartDataFlow().collect {
        // 只渲染当前输入的 chartToken 对应的图表数据
        if (it.chartToken == chartToken) {
          // Only the token comes from the emission; the other constructor arguments are empty
          // strings, false and 0.
          val chartEntity = BaseChartEntity("", "", it.chartToken, false, 0)
          // The toast appears only for ChartDataLoaded, but every emission with a matching token
          // is bound to the view.
          if (it is ChartDataLoaded) {
            UDToast.build(this@BitableChartPlaygroundActivity)
              .text("fetch chart data success, start render")
              .duration(1000L)
              .create().show()
          }
          chartItemView.bindChartData(chartEntity, it.chartData, "playground")
        }
      }
    }
  }

  companion object {
    /**
     * Key within the "bitable" key-value store that holds the last template URL entered.
     */
    private const val KEY_CHART_TEMPLATE_URL = "bitable_chart_input_url"
  }
}
