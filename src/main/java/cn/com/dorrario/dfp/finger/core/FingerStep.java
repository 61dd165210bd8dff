/*
 * Base type for the collection steps, each taking and returning the same FingerprintCollector.
 */
package cn.com.dorrario.dfp.finger.core;

import cn.com.dorrario.dfp.comm.loader.Processor;
import cn.com.dorrario.dfp.finger.collect.FingerprintCollector;

public abstract class FingerStep implements Processor<FingerprintCollector, FingerprintCollector> {

}
