/*
 * Contract for producing one feature's value: FeatureDict passes itself to resolve and returns the
 * string it gets back.
 */
package cn.com.dorrario.dfp.finger.element;

/**
 * 类描述: 元素解析接口
 */
public interface FeatureResolver {
    String resolve(FeatureDict dict);
}
