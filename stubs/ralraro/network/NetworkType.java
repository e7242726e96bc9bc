package ralraro.network;

/**
 * Stand-in for a missing part of the WNS client (not served): plain, so that the client code runs.
 */
public final class NetworkType {

    public enum Type {NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, ETHERNET}

    private final Type type;

    public NetworkType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
