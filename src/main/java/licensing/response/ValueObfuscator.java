package licensing.response;

public interface ValueObfuscator {
}
