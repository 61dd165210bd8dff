package cn.com.dorrario.dfp.util;

/**
 * The device helpers of DeviceUtils under the name the feature collectors import them by.
 */
public class CommonUtils extends DeviceUtils {
}
