#!/bin/sh
# Rebuilds g1.grb, g1m.grb and g2.grb from the rules beside them with eccodes (Debian package libeccodes-tools).
set -e
cd "$(dirname "$0")"
rm -f g1.grb g1m.grb g2.grb
grib_filter g1.rules /usr/share/eccodes/samples/GRIB1.tmpl
grib_filter g1m.rules /usr/share/eccodes/samples/GRIB1.tmpl
grib_filter g2.rules /usr/share/eccodes/samples/GRIB2.tmpl
