/*
 * Builds Elipsoid instances from fixed semi-major and semi-minor axis pairs, each named getter
 * handing its pair to getArbitraryElispoid, the only caller of the protected constructor.
 */
package us.co.talsarex.common.spatial;

import java.math.BigDecimal;

public class ElipsoidFactory {

    public static Elipsoid getWGS84Elispoid() {
        // new BigDecimal(double) holds the exact binary value nearest the literal, not the decimal
        // as written, and flattening is computed from that.
        return getArbitraryElispoid(new BigDecimal(6378137), new BigDecimal(6356752.3142));
    }

    public static Elipsoid getGRS80Elispoid() {
        return getArbitraryElispoid(new BigDecimal(6378137), new BigDecimal(6356752.3142));
    }

    public static Elipsoid getAiry1830Elispoid() {
        return getArbitraryElispoid(new BigDecimal(6377563.396), new BigDecimal(6356256.909));
    }

    public static Elipsoid getInternational1924Elispoid() {
        return getArbitraryElispoid(new BigDecimal(6378388), new BigDecimal(6356911.946));
    }

    public static Elipsoid getClarke1880Elispoid() {
        return getArbitraryElispoid(new BigDecimal(6378249.145), new BigDecimal(6356514.86955));
    }

    public static Elipsoid getGRS67Elispoid() {
        return getArbitraryElispoid(new BigDecimal(6378160), new BigDecimal(6356774.719));
    }

    /**
     * Both axes must be in the same unit, which the distances inherit.
     */
    public static Elipsoid getArbitraryElispoid (BigDecimal aAxis, BigDecimal bAxis) {
        // Each call returns a new instance, so center and points of interest are never shared
        // between callers.
        return new Elipsoid(aAxis, bAxis);
    }
}
