// Stand-in backend for the app's server, which can't be had here: one service, routed on Head.serviceCode.
package backend;

/**
 * One service of /API/dataService or /API/dataQuery. It runs while the Backend is locked, so it may read and change
 * the backend's state freely. Refuse a call by throwing ApiException.
 */
@FunctionalInterface
public interface Service {
    Reply call(Call call);
}
