/*
 * Unchecked exception carrying only a message, so throwers need not declare it.
 */
package site.melradex.tools.sdk;

class AutoException extends RuntimeException{
    public AutoException(String msg) {
        super(msg);
    }
}
