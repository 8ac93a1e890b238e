package com.qq.distributedContext;

import java.util.Set;

/**
 * 
 * 分布式环境上下文用于在当前请求的线程中存储用户有关的环境信息
 * 比如：用户Id, 用户IP, 操作系统，用户地理位置，等。
 * 通过这些信息能够高效的识别用户，正确的处理请求。
 * <p>
 *
 */
public interface DistributedContext {

    /**
     * 获取对应键名的值
     * 
     * @param name
     *            值的键名
     * @return 键名对应的值
     */
    public String get(String name);

    /**
     * 存放键值对
     * 
     * @param name
     *            值的键名
     * @param value
     *            值
     */
    public void put(String name, String value);

    /**
     * 获取全部数据的键
     * 
     * @return 全部数据的键
     */
    public Set<String> keySet();

    /**
     * 清空键值对
     */
    public void clear();

    /**
     * 获取键值对的个数
     * 
     * @return 键值对的个数
     */
    public int size();
}
