package cn.com.dorrario.dfp.client;

import cn.com.dorrario.dfp.session.SignSession;

/**
 * Declares no members of its own, so every behaviour it has comes from SignSession.
 */
public class DfpClient extends SignSession {

}
