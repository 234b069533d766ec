/*
 * Matches an observed touch pattern against one team composition. init scales the composition's
 * contacts by depth, builds a k-d tree over them and derives the allowed lengths of the triangle
 * sides. compute_affine_transfomation fits a similarity transform from the scaled contacts to the
 * observed points, and calcMaxDiff and compute_inaccuracy measure how well it fits. compute_bit
 * maps observed points back into the block frame to find the nearest contact, and compute_center
 * places the virtual center. init must run before any other method.
 */
package jp.co.dratera.digishot.kift;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class Config {
  private static Logger log = LoggerFactory.getLogger(Config.class);

  TeamComposition composition;

  /**
   * Depth-scaled contacts; the keys of a TouchPattern are indexes into this list.
   */
  private List<Point2D> vectors;

  private KdTree kdTree;

  private double contact_radius2;
  private double contact_radius;
  
  // virtual center location of this config
  // in BLOCK coordinate system
  double centerX;
  double centerY;
  // condition of this config
  double dist2_0_1_min;
  double dist2_0_1_max;
  double dist2_1_2_min;
  double dist2_1_2_max;
  double dist2_2_0_min;
  double dist2_2_0_max;

  /**
   * Maps each expected contact through f and returns the largest plain distance to its observed
   * point; an empty pattern returns 0.
   */
  double calcMaxDiff(AffineTransformation f, TouchPattern p) {
    log.trace("calcMaxDiff:");
    double diffSqrMax = 0;
    for (Map.Entry<Integer, Point2D> pi : p.entrySet()) {
      int vidx = pi.getKey();
      Point2D expect = vectors.get(vidx);

      Point2D pv = pi.getValue();
      Point2D actual = f.transform(expect);
      double diff = CalcUtils.ComputeSquaredDistance(actual, pv);

      log.trace(" expect={},actual={},diff2={}", actual, pv, diff);
      if (diff > diffSqrMax) {
        diffSqrMax = diff;
      }
    }
    double diffMax = Math.sqrt(diffSqrMax);
    log.trace(" max={}, scale={}", diffMax, f.scale);
    return diffMax;
  }

  /**
   * Least-squares fit of rotation with uniform scale (sc, ss) plus translation (tx, ty) over all
   * pattern entries. For example, contacts (0,0),(1,0) and observed (0,0),(2,0) give n=2, A=1,
   * sc=2, ss=0, tx=ty=0 and scale 2.
   */
  AffineTransformation compute_affine_transfomation(TouchPattern p,
                                                    boolean normalize) {
    AffineTransformation f = new AffineTransformation();

    double sx = 0, sy = 0;
    double sx2 = 0, sy2 = 0;

    double sumPVXVX = 0;
    double sumSSv = 0, sumSCv = 0;
    int n = 0;
    for (Map.Entry<Integer, Point2D> pi : p.entrySet()) {
      int vidx = pi.getKey();

      Point2D vector = vectors.get(vidx);
      double x1 = vector.get_x();
      double y1 = vector.get_y();
      Point2D pm = pi.getValue();
      double x2 = pm.get_x();
      double y2 = pm.get_y();
      sx += x1;
      sy += y1;
      sx2 += x2;
      sy2 += y2;

      double a = x1;
      double b = y1;
      double u = x2;
      double v = y2;
      // least squares fit of X = f(x) = (sc * x - ss * y + tx, ss * x + sc * y + ty)
      sumPVXVX += (a * a + b * b);
      sumSSv += (v * a - u * b);
      sumSCv += (a * u + b * v);
      n++;
    }

    // A is zero when the used contacts all coincide or the pattern is empty, and then both
    // coefficients come from a division by zero.
    double A = (n * sumPVXVX - sx * sx - sy * sy);

    double senumerator = (-sx * sx2 - sy * sy2 + sumSCv * n);
    double a2 = senumerator / A;
    f.sc = a2;

    double saenumerator = (sy * sx2 - sx * sy2 + n * sumSSv);
    double ss = saenumerator / A;
    f.ss = ss;

    Point2D centerV = new Point2D(sx / n, sy / n);
    Point2D centerM = new Point2D(sx2 / n, sy2 / n);

    // The translation carries the centroid of the contacts onto the centroid of the observed
    // points.
    f.tx = centerM.get_x() - (centerV.get_x() * f.sc - centerV.get_y() * f.ss);
    f.ty = centerM.get_y() - (centerV.get_x() * f.ss + centerV.get_y() * f.sc);

    f.scale = Math.sqrt(f.sc * f.sc + f.ss * f.ss);
    // Normalising keeps only the rotation; tx and ty are not recomputed, so they still come from
    // the scaled fit.
    if (normalize) {
      f.sc /= f.scale;
      f.ss /= f.scale;
      f.scale = 1;
    }
    return f;
  }

  /**
   * Returns the tag of the contact nearest to the observed point (x, y) in the block frame, or -1
   * when none lies within the contact radius.
   */
  int compute_bit(double x, double y, AffineTransformation f,
                  double[] squaredDistance) {
    // inverse transposed
    double xo = x - f.tx;
    double yo = y - f.ty;
    // This transposed rotation undoes the forward map only when scale is 1, as after normalize.
    double xx = f.sc * xo + f.ss * yo;
    double yy = xo * -f.ss + yo * f.sc;

    Point2D mapped = new Point2D(xx, yy);

    // find_nearest writes the squared distance into squaredDistance[0], which the caller also gets
    // back.
    Point2D nearest
      = kdTree.find_nearest(mapped, squaredDistance, 0);
    log.trace(" compute_bit distance^2={}, maped={}, nearest={}",
              squaredDistance[0], mapped, nearest);
    if (squaredDistance[0] < contact_radius2) {
      return nearest.get_tag();
    } else {
      return -1;
    }
  }

  /**
   * Forward-maps the virtual center (centerX, centerY) with the same formula that the fit uses.
   */
  Point2D compute_center(AffineTransformation f) {
    double x = f.tx + centerX * f.sc - centerY * f.ss;
    double y = f.ty + centerX * f.ss + centerY * f.sc;

    return new Point2D(x, y);
  }

  /**
   * Mean squared residual of the fit; for example, residuals of 1 and 3 give (1 + 9) / 2 = 5, and
   * an empty pattern gives 0/0, which is NaN.
   */
  double compute_inaccuracy(AffineTransformation f, TouchPattern p) {
    double i = 0.0;
    int n = 0;
    for (Map.Entry<Integer, Point2D> pi : p.entrySet()) {
      int vidx = pi.getKey();

      Point2D vector = vectors.get(vidx);
      double x = vector.get_x();
      double y = vector.get_y();

      double ax = f.sc * x - f.ss * y + f.tx;
      double ay = x * f.ss + y * f.sc + f.ty;

      Point2D pm = pi.getValue();
      double dx = pm.get_x() - ax;
      double dy = pm.get_y() - ay;
      i += (dx * dx + dy * dy);
      ++n;
    }
    i /= n;
    return i;
  }

  List<Point2D> extractSortedMembersWithMemberIndex(TouchPattern p) {
    return this.composition.extractSortedMembersWithMemberIndex(p);
  }

  public int getFullContactsCount() {
    return composition.getFullContactsCount();
  }

  public String getName() {
    return this.composition.getName();
  }

  public TeamCompositionSpecifier getSpecifier() {
    return this.composition.getSpecifier();
  }

  /**
   * Sets up all per-composition state and must precede every other call.
   */
  void init(double depth, double lensError,
            TeamComposition composition) {
    this.composition = composition;

    // contacts scaled by depth
    vectors = new ArrayList<Point2D>();
    for (Point2D ivector : composition.getContactsList()) {
      Point2D sv = new Point2D(ivector, depth);
      vectors.add(sv);
    }

    // set virtual center location
    centerX = centerY = 14 * depth;

    // A copy is passed, so whatever the tree build does with its list leaves the order of vectors
    // intact for index lookups.
    kdTree = KdTree.create(new ArrayList<Point2D>(vectors), 0);
    // The radius is read from BlockConfig at this point, so applyBlockConfigOverwrite must run
    // before init for its value to apply.
    contact_radius = BlockConfig.BLOCK_CONTACT_RADIUS * depth;
    contact_radius2 = contact_radius * contact_radius;

    set_criteria(depth, lensError);
  }

    public boolean isValidMembers(List<Point2D> pl) {
        return this.composition.isValidMembers(pl);
    }

  /**
   * Uses the first three scaled contacts as the triangle, so a composition needs at least three.
   * For example, a side of 10 with a scaled lenError of 1 gives squared bounds of 81 and 121.
   */
  void set_criteria(double depth, double lenError) {
    lenError *= depth;

    Point2D v0 = vectors.get(0);
    Point2D v1 = vectors.get(1);
    Point2D v2 = vectors.get(2);

    double l01 = Math.sqrt(CalcUtils.ComputeSquaredDistance(v0, v1));
    double l12 = Math.sqrt(CalcUtils.ComputeSquaredDistance(v1, v2));
    double l20 = Math.sqrt(CalcUtils.ComputeSquaredDistance(v2, v0));

    // 二乗して判定する
    double t;
    // 0-1辺
    t = l01 - lenError;
    dist2_0_1_min = t * t;
    t = l01 + lenError;
    dist2_0_1_max = t * t;
    // 1-2辺
    t = l12 - lenError;
    dist2_1_2_min = t * t;
    t = l12 + lenError;
    dist2_1_2_max = t * t;
    // 2-0辺
    t = l20 - lenError;
    dist2_2_0_min = t * t;
    t = l20 + lenError;
    dist2_2_0_max = t * t;
  }
}
