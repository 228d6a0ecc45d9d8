/*
 * A fixed list of five time-server host names.
 */
package app.time

object NtpServers {

    val servers: List<String> = listOf(
        "cn.ntp.org.cn",
        "ntp.ntsc.ac.cn",
        "time.pool.aliyun.com",
        "time1.cloud.tencent.com",
        "time3.aliyun.com"
    )
}
