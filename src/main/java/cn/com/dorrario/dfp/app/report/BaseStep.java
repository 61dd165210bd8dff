package cn.com.dorrario.dfp.app.report;

import cn.com.dorrario.dfp.session.SignSession;
import cn.com.dorrario.dfp.comm.loader.Processor;

/**
 * Abstract pipeline step for the DFP workflow. Extends the generic
 * {@link Processor} with session-based input/output, providing a uniform
 * contract for chain-of-responsibility style step execution.
 */
public abstract class BaseStep implements Processor<SignSession, SignSession> {
}
