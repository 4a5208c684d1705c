/*
 * Marker interface with no methods, implemented by UserAgentInfo.
 */
package app.version;

public interface HeartBeatInfo {
}
