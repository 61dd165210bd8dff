package cn.com.dorrario.dfp.comm.loader;

/**
 * One pipeline step maps T to D; both loaders here return the state they received.
 */
public interface Processor<D, T> {

    /**
     * 处理数据
     *
     * @param t CollectState 数据
     */
    D process(T t);

}
