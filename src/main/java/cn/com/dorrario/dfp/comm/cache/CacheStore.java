package cn.com.dorrario.dfp.comm.cache;

/**
 * 缓存存储
 */

public interface CacheStore {

    /**
     * 读取本地存储内容
     * @param key key值
     * @return value值
     */
    String read(String key);

    /**
     * 存储操作
     * @param key key值
     * @param value value值
     */
    void write(String key, String value);

    /**
     * 删除数据操作
     * @param key key值
     */
    void delete(String key);
}
