/* Stand-in for DSBridge's CompletionHandler: the members this app calls. */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
