package unnamed;

import androidx.constraintlayout.core.SolverVariable;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.HashMap;

/**
 * Simple guideline class
 */
public class GuidelineWidget extends ConstraintWidget {
  /**
   * -1 marks a position mode as unset. Each setter below leaves exactly one of the three modes
   * set.
   */
  public float guidePercent = -1;
  public int guideBegin = -1;
  public int guideEnd = -1;
  public boolean enabled = true;
  public ConstraintAnchor anchor = S;
  public boolean positionChanged;
  public int orientation = ConstraintWidget.HORIZONTAL;
  public int lastOrientation = ConstraintWidget.HORIZONTAL;

  public void setAnchorMargin(int margin) {
    anchor.t(margin);
    positionChanged = true;
  }

  /**
   * The guide has a single anchor: it is the only entry of a0, and every slot of Z points to it.
   */
  public GuidelineWidget() {
    a0.clear();
    a0.add(anchor);
    final int numAnchors = Z.length;
    for (int i = 0; i < numAnchors; i++) {
      Z[i] = anchor;
    }
  }

  /**
   * Define the guideline position
   *
   * @param position the new guideline position
   */
  public void setGuideBegin(int position) {
    // Negative positions are ignored. A valid position clears the other two modes.
    if (position > -1) {
      guidePercent = -1;
      guideBegin = position;
      guideEnd = -1;
    }
  }

  /**
   * Define the guideline position
   *
   * @param position the new guideline position
   */
  public void setGuideEnd(int position) {
    if (position > -1) {
      guidePercent = -1;
      guideBegin = -1;
      guideEnd = position;
    }
  }

  /**
   * Define the guideline position
   *
   * @param percent the new guideline position
   */
  public void setGuidePercent(float percent) {
    // Any value above -1 is accepted, including fractions such as -0.5. Setting it clears begin
    // and end.
    if (percent > -1) {
      guidePercent = percent;
      guideBegin = -1;
      guideEnd = -1;
    }
  }

  public void setOrientation(int orientation) {
    // Returning early when nothing changes means a0 and Z are only rebuilt on a real switch.
    if (this.orientation == orientation) {
      return;
    }
    this.orientation = orientation;
    a0.clear();
    if (this.orientation == VERTICAL) {
      anchor = R;
    } else {
      anchor = S;
    }
    a0.add(anchor);
    final int numAnchors = Z.length;
    for (int i = 0; i < numAnchors; i++) {
      Z[i] = anchor;
    }
  }

  @Override
  public boolean h() {
    return true;
  }

  /**
   * Associate a system of equations to this widget
   *
   * @param system the system of equations
   */
  @Override
  public void g(LinearSystem system, boolean optimize) {
    ConstraintWidgetContainer parent = (ConstraintWidgetContainer) M();
    // Without a parent container no equations are added.
    if (parent == null) {
      return;
    }
    ConstraintAnchor left = parent.q(ConstraintAnchor.Type.LEFT);
    ConstraintAnchor right = parent.q(ConstraintAnchor.Type.RIGHT);
    // guideTowardsEnd follows d0's WRAP_CONTENT on the guide's axis. A horizontal guide uses
    // top/bottom and the vertical behaviour instead.
    boolean guideTowardsEnd = false;
    if (d0 != null
        && d0.c0[HORIZONTAL] == DimensionBehaviour.WRAP_CONTENT) {
      guideTowardsEnd = true;
    }
    if (orientation == HORIZONTAL) {
      left = parent.q(ConstraintAnchor.Type.TOP);
      right = parent.q(ConstraintAnchor.Type.BOTTOM);
      guideTowardsEnd = false;
      if (d0 != null && d0.c0[VERTICAL] == DimensionBehaviour.WRAP_CONTENT) {
        guideTowardsEnd = true;
      }
    }
    // After setAnchorMargin, the variable is pinned to anchor.e() and equation building is
    // skipped. Clearing positionChanged makes this path run once per change.
    if (positionChanged && anchor.n()) {
      // we have a fixed position, so we just set the equation position to it
      SolverVariable var = system.q(anchor);
      system.f(var, anchor.e());
      if (guideBegin != -1) {
        if (guideTowardsEnd) {
          system.h(system.q(right), var, 0, 5);
        }
      } else if (guideEnd != -1) {
        if (guideTowardsEnd) {
          SolverVariable end = system.q(right);
          system.h(var, system.q(left), 0, 5);
          system.h(end, var, 0, 5);
        }
      }
      positionChanged = false;
      return;
    }
    // if we're not resolved yet, we create a set of equations
    // setting this anchor at the given margins

    if (guideBegin != -1) {
      SolverVariable guide = system.q(anchor);
      system.e(guide, system.q(left), guideBegin, 8);
      if (guideTowardsEnd) {
        system.h(system.q(right), guide, 0, 5);
      }
    } else if (guideEnd != -1) {
      SolverVariable guide = system.q(anchor);
      SolverVariable end = system.q(right);
      // The end offset is applied negatively: guideEnd 20 places the guide 20 units before the end
      // anchor.
      system.e(guide, end, -guideEnd, 8);
      if (guideTowardsEnd) {
        system.h(guide, system.q(left), 0, 5);
        system.h(end, guide, 0, 5);
      }
    } else if (guidePercent != -1) {
      system.d(LinearSystem.s(system, system.q(anchor),
          system.q(right), guidePercent));
    }
  }

  @Override
  public void n(ConstraintWidget src, HashMap<ConstraintWidget,
      ConstraintWidget> map) {
    super.n(src, map);
    GuidelineWidget srcWidget = (GuidelineWidget) src;
    guidePercent = srcWidget.guidePercent;
    guideBegin = srcWidget.guideBegin;
    guideEnd = srcWidget.guideEnd;
    enabled = srcWidget.enabled;
    // This goes last so the anchor, a0 and Z match the copied orientation. It does nothing if the
    // orientation is already equal.
    setOrientation(srcWidget.orientation);
  }

  @Override
  public boolean p0(){
    return positionChanged;
  }

  public ConstraintAnchor getGuideAnchor() {
    return anchor;
  }

  @Override
  public ConstraintAnchor q(ConstraintAnchor.Type anchorType) {
    // Only anchor types along the guide's own axis resolve to the guide anchor. Everything else
    // returns null.
    switch (anchorType) {
      case LEFT:
      case RIGHT:
        if (orientation == VERTICAL) {
          return anchor;
        }
        break;
      case TOP:
      case BOTTOM:
        if (orientation == HORIZONTAL) {
          return anchor;
        }
        break;
      default:
        break;
    }
    return null;
  }

  public int getOrientation() {
    return orientation;
  }

  @Override
  public boolean q0() {
    return positionChanged;
  }

  @Override
  public void u1(LinearSystem system, boolean optimize) {
    if(M() == null){
      return;
    }
    // The solved position goes into q1 for vertical guides and r1 for horizontal ones. The other
    // coordinate is 0.
    int x = system.x(anchor);
    if (orientation == VERTICAL) {
      q1(x);
      r1(0);
      P0(M().z());
      o1(0);
    } else {
      q1(0);
      r1(x);
      o1(M().Y());
      P0(0);
    }
  }

  public int getGuideBegin() {
    return guideBegin;
  }

  public int getGuideEnd() {
    return guideEnd;
  }

  public float getGuidePercent() {
    return guidePercent;
  }

}
