package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Provider;

/**
 * Gets a KeyFactory
 */
public final class KeyFactoryProvider implements KeyFactoryLookup {

  /**
   * @param algorithm for the key factory
   * @param provider for the key factory
   * @return the key factory
   * @throws GeneralSecurityException if anything goes wrong
   */
  @Override
  public final Object getKeyFactory(String algorithm, Provider provider)
      throws GeneralSecurityException {
    // No external provider, get from default chain.
    if (provider == null) {
      // A null provider uses the first installed provider supporting the algorithm.
      return KeyFactory.getInstance(algorithm);
    }
    // Only the given provider is asked. NoSuchAlgorithmException is a GeneralSecurityException.
    return KeyFactory.getInstance(algorithm, provider);
  }
}
