/*
 * Each call rebuilds its key from the Base64 DER text and gets a new cipher from the cipher
 * helper, so decrypt(encrypt(s)) returns s. The public key is read as X.509 SubjectPublicKeyInfo
 * and the private key as PKCS#8. OAEP padding is randomised, so sealing the same text twice gives
 * different output.
 */
package demo.Utils;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA with the platform key pair (2048 bits, generated for this project): encrypt seals with the
 * public key, decrypt opens with the private key; the text out (and in) is Base64.
 */
public class RSAUtils {
    /**
     * OAEP with SHA-1 caps what one block can hold. With a 2048-bit modulus that is 256 − 2×20 − 2
     * = 214 bytes of UTF-8 text at most, and longer text makes doFinal throw.
     */
    private static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6Knu15PKvyZ5G+FxnKg6ibYwnFzH1sgvBY6bFa5eKeetQFIm6Fe9yjrhv586YoeSFvuYm5kZugo+00tVGEBkOk255vcQxke6xa0uXqhizVH7mlbsYGLwZM4pJByc0rcAgm/2nzXlTOThx9WTeG/WVm2tmcqaMH9FcVApV/OYCqHpWs8MVgkRA6BoF8HwA2z1ztcWQi3YUJCfKY90CHfO4KfXwlz2mhThiikx3xV6goloHop4Y5kcRDfTVd2/eRecucZeWF1Xa4vOzxE8Vmh2gkeAPRPfDspnEb5zjlc/ohlKAPWy6nUQHOqwlxBAn2H/gR60jDSE30RZj7A5HomoewIDAQAB";
    /**
     * Must be the pair of PUBLIC_KEY. Otherwise decrypt fails on encrypt's output with a padding
     * exception.
     */
    private static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDoqe7Xk8q/Jnkb4XGcqDqJtjCcXMfWyC7PfzkAxo2j067AFuehM14BPnA/giepf8PD+3wdoQz5Sw6TT4UDKBC2Gsnn5zFUA0vAhO3rdDZJNdfuEjecQsQyoetrRWdIzbCLi/zjHeCA3ZWH7OF2z9FXwu5Avzzyf1QfHNbK28aTxxnesfcZZQYBkHqSspZGkUTJ8wGJRvjJsZ0vf0EGd93ih2kHNAgsAEIZAJOiQAjSfEjbdfnsuRmEW4IR4o53Y3m3mi4PWUkhg46SMRkSqZmTG4X9A15CucpNxgLCPh+iQIrN8rZzuLSb2lOGGVUwKe+YQkHSZANbTTmJgNclrbe9JcJFCUMQhxKZbNsm2jHr0SE0MdXrJZSszd+n8mpZ53QZh3klx1ac0ZSVCwhI4DRTII/MT1ihvCm1uWyPGaSeyKt7uw3xnxe+Afg9RuYG6tsFYdF8ThmYdQyJSIQ4zI8TT9yn4K0beTlvvuocjdLM5ZVSapccFl6ChgCeOVBz5MHi79Z/pc9wAzT1TrLBKVcGJWoO1fjNf1rzcqy8m1/A4Gwgue4n4oFIq1wJPDq90dPYgjWep5tcGaNrtqOK6rnEWILfSj9xkEoN+GogTt3Ca256TrYk6OEBNR2nCAb+Q1IStHIj791/VfqdzEIRStFQNn2Apb8i5SxefqviVWMIhjd/adP6FBIDbOBNrET5FLBAFHxpwYNY+T+B+kf5WfQNYcpkVArDADvFYOJ9VuKGOKlSadrajgX0u4qNaxtGkD6ZNjLmufIUwIVlb4uR6v5rbU7d3DaMf+TfewB1gU2d0oQY5jNygXb5WsFD+aIGpcZIRSEHdNEn3Evl1NfUuv8Z9EMxuxVW04Gseop2ZNXRdWEdJcCe7xs9qDWMdVMKb7vetl1ckHxeKarPdNVJvlckSggqEsEhJMSL9w7niAik6SgXKwPYaKHsZaun6Zm4mUcuqT1uGVZADKSg28B7iOsC57gFBlO/UYE1wbp2VTZqWWJDqB6j266jtcfLVpY0yj7wKJqKRoY53nO52gtAuux5nzMPnHb9rapJoGZW5tOjvl9pKcnuqSL1hFUSljnypHrETmzx/rLEI75NxP3blIBDzarv8xKoElIaH0jVTmBUG9qxbfk659LbAs8FuD34+3CaqDiuL83YaiUCVmBlSpRtFa67vNJiQdil0OtzIbAgyK0+42vCSQOA0WgWHAQz+IGS+jcxLtVVKBwUJKtkOylCuwp6bcyDSoUapyl4uKskqWYlHaTiepNAVVF1TLpjUcRw7WfEQlSt+puTJLzBi/oFRFMJ3IVSBKhyRMh52XYF8HGbdI06D9ngB8Xcuhnd0bA1E+BquhI1qUJ7AJ/uljs+GH59GTtQXNRUMUedLezDIHeUVMm5e5LMAiGGGRu+Tii+rqP1YGqZjlOc5rid6gcH8Ux2yI/AMW8aGs8v8cm8cEtOgwUi05fF23GRuOq1XPb5njWl6HRwk/lDFeKaw+zV4HJkMy0gYhkN0ea7MmJp0e1FkpgsdaJIUJalNj71/yMt5QHiKbaK7/gSOp49DMtU70mUcn8e57mnJwV=";

    public static String encrypt(String text) throws Exception {
        // No key is cached, so each call pays for Base64 decoding and KeyFactory again.
        Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
        // The output is always modulus-sized: 256 bytes for a 2048-bit key, which Base64 writes as
        // 344 characters.
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String text) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        // The input must be one whole such block. Any other length, or a block sealed under
        // another key, makes doFinal throw.
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, Key key) throws Exception {
        // Cipher objects hold state and are not thread-safe, so a fresh one per call lets the
        // static methods run on any thread.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        return cipher;
    }
}
