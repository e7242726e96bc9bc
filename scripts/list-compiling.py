#!/usr/bin/env python3
# Takes off excluded-sources.txt every listed .java/.kt file that compiles with the build.
# Each round compiles the candidate Kotlin files (scripts/kc.sh, into target/kotlin-classes, which
# scripts/jc.sh puts on its class path), then the Java ones, and drops the files with errors.
import os, re, subprocess
here = os.path.dirname(os.path.abspath(__file__))
os.chdir(os.environ.get('ROOT', os.path.join(here, '..')))
lines = [l for l in open('excluded-sources.txt').read().splitlines() if l.strip()]
cand = set(l for l in lines if l.endswith(('.java', '.kt')))
def src(c): return ['src/main/java/' + f for f in sorted(c)]
while cand:
    while True:
        out = subprocess.run([os.path.join(here, 'kc.sh')] + src(cand), capture_output=True, text=True).stdout
        kbad = set(m.group(1) for m in re.finditer(r'^src/main/java/(\S+\.kt):\d+:\d+: error', out, re.M))
        if not kbad: break
        print('kotlin fails:', sorted(kbad), flush=True)
        cand -= kbad
    out = subprocess.run([os.path.join(here, 'jc.sh'), '/tmp/jc-grow-%d' % os.getpid()] + src(c for c in cand if c.endswith('.java')), capture_output=True, text=True).stdout
    bad = set(m.group(1) for m in re.finditer(r'^src/main/java/(\S+\.java):\d+: error', out, re.M))
    print(len(cand), 'candidates,', len(bad & cand), 'fail,', len(bad - cand), 'errors in built files', flush=True)
    if bad - cand: print(sorted(bad - cand)[:10])
    if not (bad & cand): break
    cand -= bad
print('taking off', len(cand))
open('excluded-sources.txt', 'w').write('\n'.join(l for l in lines if l not in cand) + '\n')
